/*
 * Deletes the filter storage at FilterConfigManager's filterDir and tempDir when run as a
 * background job.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import com.lanvaria.library.common.util.FileObjectUtils

class CacheDirClearTask : Runnable {
    override fun run() {
        FileObjectUtils.delete(FilterConfigManager.filterDir)
        FileObjectUtils.delete(FilterConfigManager.tempDir)
    }
}
