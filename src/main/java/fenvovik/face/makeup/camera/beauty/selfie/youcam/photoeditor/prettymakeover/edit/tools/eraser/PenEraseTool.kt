/*
 * Removes the areas marked by a mask from the editor's working bitmap and records the result in
 * the edit history.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser

import android.graphics.Bitmap
import com.meitu.core.processor.MteEliminatePenProcessor
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditHistoryBase

class PenEraseTool(editController: EditController) : EditHistoryBase(editController) {

    /**
     * The order matters: erase in place first, then push to the stack so history holds the erased
     * image, then refresh the displayed bitmaps.
     */
    fun applyMask(maskBitmap: Bitmap) {
        MteEliminatePenProcessor.eliminatePen(workingBitmap, maskBitmap)
        imageStack.pushCacheImg(workingBitmap)
        updateBitmaps()
    }
}
