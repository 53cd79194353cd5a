/*
 * Base for a single-tool editing session with undo and redo. It copies the controller's native
 * bitmap into a private working copy, records states in a FunctionImgStack and restores stack
 * states into that copy. Subclasses edit workingBitmap, push it and call updateBitmaps. getBitmap
 * returns an Android Bitmap of the current state, and commitToModel writes the working copy back
 * to the controller.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.graphics.Bitmap;

import com.lanvaria.library.common.util.BitmapUtil;
import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack.FunctionImgStack;

/**
 * 编辑历史记录基类
 */

public class EditHistoryBase {

    private EditController model;

    protected FunctionImgStack imageStack;
    protected NativeBitmap workingBitmap;

    protected Bitmap currentBitmap;
    protected Bitmap previousBitmap;

    public EditHistoryBase(EditController model) {
        this.model = model;
        // A copy, so edits reach the controller only through commitToModel; the first push makes
        // the unedited image the bottom of the stack.
        this.workingBitmap = this.model.getNativeBitmap().copy();

        imageStack = new FunctionImgStack();
        imageStack.pushCacheImg(workingBitmap);
    }

    public boolean canRedo() {
        return imageStack.canRedo();
    }

    public boolean canUndo() {
        return imageStack.canUndo();
    }

    public void release() {
        if (imageStack != null) {
            imageStack.clear();
        }

        BitmapUtil.recycle(currentBitmap);
        BitmapUtil.recycle(previousBitmap);
    }

    public Bitmap getBitmap() {
        // Recycles the bitmap replaced by the last update unless it is still current, then
        // rebuilds the current one if it is missing or recycled.
        if ((previousBitmap != null) && (previousBitmap != currentBitmap)) {
            BitmapUtil.recycle(previousBitmap);
        }

        if (currentBitmap == null || currentBitmap.isRecycled()) {
            currentBitmap = workingBitmap.getImage();
        }

        return currentBitmap;
    }


    public void commitToModel() {
        model.setResultBitmap(workingBitmap);
    }

    public boolean redo() {
        if (imageStack.redo(workingBitmap)) {
            updateBitmaps();
            return true;
        }
        return false;
    }

    protected void updateBitmaps() {
        // Keeps the old Bitmap so the next getBitmap can recycle it once callers have moved to the
        // new one.
        previousBitmap = currentBitmap;
        currentBitmap = workingBitmap.getImage();
    }

    public boolean undo() {
        if (imageStack.undo(workingBitmap)) {
            updateBitmaps();
            return true;
        }

        return false;
    }
}
