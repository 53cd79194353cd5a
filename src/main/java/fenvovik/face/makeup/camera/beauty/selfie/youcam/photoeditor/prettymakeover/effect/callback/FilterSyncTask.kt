/*
 * Background start of a filter refresh. After cleanup it loads configData by etag, falling back to
 * an empty FilterConfigData. It then looks for an older config in filterDir or, failing that,
 * tempDir. That config, possibly null, goes to FilterMergeTask on the UI thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData

class FilterSyncTask : Runnable {
    override fun run() {
        FilterConfigManager.cleanup()
        FilterConfigManager.configData = FilterConfigManager.loadConfig(FilterConfigManager.etag)
        if (FilterConfigManager.configData == null) {
            FilterConfigManager.configData = FilterConfigData()
        }
        var filterV1: FilterConfigData? = FilterConfigManager.loadConfig(FilterConfigManager.filterDir)
        if (filterV1 == null) {
            filterV1 = FilterConfigManager.loadConfig(FilterConfigManager.tempDir)
        }
        ThreadHelper.runOnUiThread(FilterMergeTask(filterV1))
    }
}
