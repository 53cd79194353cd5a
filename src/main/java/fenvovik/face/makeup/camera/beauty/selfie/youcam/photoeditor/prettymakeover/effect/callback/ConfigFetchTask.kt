/*
 * Loads the filter config keyed by etag2 and routes the outcome. A loaded config goes to the UI
 * thread through ConfigReadyEventTask. A failed load clears the fetching flag, reports the failure
 * and posts FilterConfigFailedEvent.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import com.lanvaria.library.common.util.Logger

import org.greenrobot.eventbus.EventBus

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigFailedEvent

class ConfigFetchTask : Runnable {

    override fun run() {
        val filterConfig = FilterConfigManager.loadConfig(FilterConfigManager.etag2)
        Logger.d(FilterConfigManager.TAG, "filterConfig :" + filterConfig)
        if (filterConfig != null) {
            ThreadHelper.runOnUiThread(ConfigReadyEventTask(filterConfig))
            // notifyConfigResult gets false on success and true on failure.
            FilterConfigManager.notifyConfigResult(false)
        } else {
            FilterConfigManager.setFetching(false)
            FilterConfigManager.notifyConfigResult(true)
            EventBus.getDefault().post(FilterConfigFailedEvent())
        }
    }
}
