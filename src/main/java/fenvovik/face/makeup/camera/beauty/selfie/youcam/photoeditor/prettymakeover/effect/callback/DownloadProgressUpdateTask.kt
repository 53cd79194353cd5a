/*
 * Runs on the UI thread after one filter of a group has been unzipped. It marks that filter as
 * downloaded and counts down the group's remaining counter. When the counter drops below one, the
 * group is marked done, refreshed and reloaded, and the listener is told to remove it. Otherwise
 * the group's loading percentage is recomputed and posted as a GroupHolder event.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import org.greenrobot.eventbus.EventBus

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.GroupHolder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager

class DownloadProgressUpdateTask(parent: DownloadedFileMoveTask) : Runnable {
    private val parent = parent
    override fun run() {
        val downloadListener = parent.downloadListener
        FilterConfigManager.onFilterDownloaded(downloadListener.filter, parent.path)
        downloadListener.filter.isDownloaded = true
        // remaining is a Ref.IntRef, so every listener built with the same reference decrements
        // one shared count.
        downloadListener.remaining.element--
        if (downloadListener.remaining.element < 1) {
            // Every filter of the group is in place
            downloadListener.group.isDownloaded = true
            downloadListener.group.isShowLoading = false
            downloadListener.group.loadingProgress = 0
            FilterConfigManager.onGroupDownloaded(downloadListener.group)
            FilterGroupManager.refreshGroup(downloadListener.group)
            FilterGroupManager.reloadGroups()
            downloadListener.groupListener?.onGroupRemoved(downloadListener.group)
        } else {
            downloadListener.group.isShowLoading = true
            val size = downloadListener.group.filterInfos!!.size
            // Example: 4 filters with 1 remaining gives (4 - 1) / 4 * 100 = 75, cast to Int.
            val progress = ((size.toFloat()-downloadListener.remaining.element)/downloadListener.group.filterInfos!!.size * 100).toInt()
            downloadListener.group.loadingProgress = progress
            EventBus.getDefault().post(GroupHolder(downloadListener.group))
        }
    }
}
