/*
 * Listens to FileDownloader callbacks for one filter archive belonging to a group. On completion
 * it hands the archive to DownloadedFileMoveTask on a background thread, which later updates the
 * group on the UI thread. On error it resets the group's loading state and shows a failure toast.
 * The other callbacks only log.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.common.util.ToastUtil
import com.meitu.library.application.BaseApplication

import java.io.File

import kotlin.jvm.internal.Ref

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBeanV2
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager

/**
 * remaining counts the group's filters still to finish. groupListener may be null, and then group
 * add and remove notifications are skipped.
 */
class FilterDownloadListener(val filter: FilterBeanV2, val remaining: Ref.IntRef, val group: FilterGroup, val groupListener: FilterGroupListener?): FileDownloadSampleListener() {

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Logger.d(FilterConfigManager.TAG, "paused...")
    }

    override fun completed(task: BaseDownloadTask) {
        Logger.d(FilterConfigManager.TAG, "completed...")
        filter.isDownloading = false
        // The archive is extracted to baseDir/pack_id/filterId; for example, pack 12 and filter 5
        // give baseDir/12/5.
        val groupPath = FilterConfigManager.baseDir() + File.separator + filter.pack_id
        val path = groupPath + "/" + filter.filterId
        ThreadHelper.runInBackground(DownloadedFileMoveTask(this, task, path))
    }

    override fun blockComplete(task: BaseDownloadTask?) {
        Logger.d(FilterConfigManager.TAG, "blockComplete...")
    }

    override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
        Logger.d(FilterConfigManager.TAG, "retry...")
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Logger.d(FilterConfigManager.TAG, "error...${e}")
        filter.isDownloading = false
        // The group is rolled back only while a loading indicator shows, which
        // DownloadProgressUpdateTask sets after an earlier filter of the group finishes.
        if (group.isShowLoading) {
            group.isDownloaded = false
            group.isShowLoading = false
            group.loadingProgress = 0
            FilterGroupManager.refreshGroup(group)
            FilterGroupManager.reloadGroups()
        }
        // onGroupAdded is called on every error, whether or not the group was rolled back.
        groupListener?.onGroupAdded(group)
        ToastUtil.show(BaseApplication.a(), R.string.download_failed)
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Logger.d(FilterConfigManager.TAG, "pending...")
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

}
