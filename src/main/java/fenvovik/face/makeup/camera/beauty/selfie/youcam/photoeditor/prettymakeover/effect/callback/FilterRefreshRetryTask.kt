/*
 * Writes the current configData to storage under etag when run.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

class FilterRefreshRetryTask : Runnable {
    override fun run() {
        FilterConfigManager.persistConfig(FilterConfigManager.configData, FilterConfigManager.etag)
    }
}
