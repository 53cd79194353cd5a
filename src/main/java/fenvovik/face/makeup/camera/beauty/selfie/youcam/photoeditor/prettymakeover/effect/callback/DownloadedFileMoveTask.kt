/*
 * Background step after a filter archive finishes downloading. It unzips the archive into the
 * filter's target path. Only on success does it schedule DownloadProgressUpdateTask on the UI
 * thread and delete the archive.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import com.liulishuo.filedownloader.BaseDownloadTask

import java.io.File

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager

class DownloadedFileMoveTask(val downloadListener: FilterDownloadListener, val task: BaseDownloadTask, val path: String) : Runnable {
    override fun run() {
        val unzipSuccessful = FilterGroupManager.unzipFile(task.targetFilePath, path)
        // If unzipping fails, the archive stays on disk and no progress update runs.
        if (unzipSuccessful) {
            ThreadHelper.runOnUiThread(DownloadProgressUpdateTask(this))
            File(task.targetFilePath).delete()
        }
    }
}
