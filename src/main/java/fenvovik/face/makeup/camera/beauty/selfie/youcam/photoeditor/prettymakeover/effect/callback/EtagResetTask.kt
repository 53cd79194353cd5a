/*
 * Tries to load the config keyed by etag2. When nothing loads, it removes the stored
 * filter_config_etag2 preference.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences

class EtagResetTask : Runnable {
    override fun run() {
        val filterConfigData = FilterConfigManager.loadConfig(FilterConfigManager.etag2)
        if (filterConfigData == null) {
            AppPreferences.getInstance().remove("filter_config_etag2")
        }
    }
}
