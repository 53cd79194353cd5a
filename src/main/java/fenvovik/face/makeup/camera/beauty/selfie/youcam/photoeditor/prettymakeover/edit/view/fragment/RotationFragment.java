/*
 * Rotate and flip screen. The option buttons update a quarter-turn angle and two flip flags and
 * call requestProcess, and process rebuilds the picture from the source using one Matrix that
 * scales (flips) first and rotates second. When the angle is 0 and neither flag is set, the source
 * is returned as-is. No seek bar is shown, so the progress argument is not used.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.LinearLayout;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 旋转: turns the picture by 90° left or right and mirrors it horizontally or vertically; the
 * steps add up until OK.
 */
public class RotationFragment extends BaseBitmapAdjustFragment {

    /**
     * Always one of 0, 90, 180 or 270, since each change goes through a modulo 360 on steps of 90.
     */
    private int mDegrees;
    private boolean mFlipH;
    private boolean mFlipV;

    @Override
    protected int getTitleRes() {
        return R.string.edit_tools_rotation;
    }

    @Override
    protected boolean hasSeekBar() {
        return false;
    }

    @Override
    protected void initOptions(LinearLayout optionsLayout) {
        addOption(R.string.edit_rotate_left, v -> {
            // Adding 270 is one quarter turn to the left, for example 0→270 and 90→0.
            mDegrees = (mDegrees + 270) % 360;
            requestProcess();
        });
        addOption(R.string.edit_rotate_right, v -> {
            mDegrees = (mDegrees + 90) % 360;
            requestProcess();
        });
        // The flips are applied before the turn, so after a quarter turn a flip of what shows is
        // the other axis.
        addOption(R.string.edit_flip_horizontal, v -> {
            // The test is on the angle at the moment of the tap, so toggling at 90 or 270 flips
            // the stored vertical flag instead of the horizontal one.
            if (mDegrees % 180 == 0) mFlipH = !mFlipH; else mFlipV = !mFlipV;
            requestProcess();
        });
        addOption(R.string.edit_flip_vertical, v -> {
            if (mDegrees % 180 == 0) mFlipV = !mFlipV; else mFlipH = !mFlipH;
            requestProcess();
        });
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        if (mDegrees == 0 && !mFlipH && !mFlipV) {
            return source;
        }
        Matrix matrix = new Matrix();
        // postScale followed by postRotate applies the flip before the turn, which the flip
        // options depend on. At 90 or 270 the output has width and height swapped.
        matrix.postScale(mFlipH ? -1 : 1, mFlipV ? -1 : 1);
        matrix.postRotate(mDegrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("tools_rotation_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("tools_rotation_discard");
    }
}
