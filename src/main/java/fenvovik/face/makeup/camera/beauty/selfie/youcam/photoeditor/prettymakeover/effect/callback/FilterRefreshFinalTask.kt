/*
 * Writes the current configData to storage under etag; FilterMergeTask runs it in the background
 * after merging.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

class FilterRefreshFinalTask : Runnable {
    override fun run() {
        FilterConfigManager.persistConfig(FilterConfigManager.configData, FilterConfigManager.etag)
    }
}
