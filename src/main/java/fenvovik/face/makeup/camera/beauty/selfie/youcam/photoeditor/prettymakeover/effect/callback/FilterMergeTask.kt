/*
 * Runs on the UI thread after FilterSyncTask loads configs. It merges the downloaded groups of an
 * older config, filterV1, into the current configData, dropping groups listed as deleted. It then
 * rebuilds downloadedFilters from configData's downloaded groups and pushes them to
 * FilterGroupManager. Finally it schedules FilterRefreshFinalTask to persist configData.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import java.util.ArrayList

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager

class FilterMergeTask(private val filterV1: FilterConfigData?) : Runnable {
    override fun run() {
        // Move downloaded groups of the older config into the current one, skipping deleted groups
        if (filterV1 != null && !filterV1.packFilterInfos.isNullOrEmpty()) {
            val packFilterInfos = filterV1.packFilterInfos
            for (deletedFilter in FilterConfigManager.getDeletedGroups()) {
                // Removal goes through the iterator so the list can be filtered in place without a
                // ConcurrentModificationException.
                val iterator: MutableIterator<FilterGroup> = packFilterInfos.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.packId == deletedFilter.packId) {
                        iterator.remove()
                    }
                }
            }
            FilterConfigManager.downloadedFilters = packFilterInfos
            val tob: MutableList<FilterGroup> = ArrayList()
            for (group in packFilterInfos) {
                if (group.isDownloaded) {
                    tob.add(group)
                }
            }
            if (tob.size > 0) {
                // Merged groups go to the front of the current list. Only when at least one group
                // was merged does CacheDirClearTask delete filterDir and tempDir in the
                // background.
                FilterConfigManager.configData?.packFilterInfos?.addAll(0, tob)
                ThreadHelper.runInBackground(CacheDirClearTask())
            }
        }

        // configData must be non-null here, which FilterSyncTask ensures with an empty fallback.
        // The copy lets the loop below drop groups that are not downloaded without changing
        // configData.
        FilterConfigManager.downloadedFilters = ArrayList(FilterConfigManager.configData!!.packFilterInfos)
        val iterator = FilterConfigManager.downloadedFilters.iterator()
        while (iterator.hasNext()) {
            val group = iterator.next()
            if (!group.isDownloaded) {
                iterator.remove()
            }
        }
        FilterGroupManager.updateGroups(4, FilterConfigManager.downloadedFilters)
        FilterGroupManager.reloadGroups()
        ThreadHelper.runInBackground(FilterRefreshFinalTask())
    }
}
