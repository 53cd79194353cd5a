/*
 * Runs on the UI thread after ConfigFetchTask loads a config. It applies the config with the
 * argument 3, caches it and sets the fetching flag to true. It then posts FilterConfigUpdatedEvent
 * so listeners see the applied state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import org.greenrobot.eventbus.EventBus

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigUpdatedEvent

class ConfigReadyEventTask(private val filterConfig: FilterConfigData) : Runnable {
    override fun run() {
        FilterConfigManager.applyConfig(filterConfig, 3)
        FilterConfigManager.cacheConfig(filterConfig)
        FilterConfigManager.setFetching(true)
        EventBus.getDefault().post(FilterConfigUpdatedEvent())
    }
}
