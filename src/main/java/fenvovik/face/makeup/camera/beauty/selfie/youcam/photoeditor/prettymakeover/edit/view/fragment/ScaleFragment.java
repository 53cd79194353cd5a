/*
 * Resize screen. The four options store a percentage and call requestProcess, and process scales
 * the source to that fraction of its width and height with filtering, returning the source itself
 * at 100%. No seek bar is shown, and the progress argument is not used.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 尺寸: resizes the picture to 75%, 50% or 25% of its size (or back to 100%).
 */
public class ScaleFragment extends BaseBitmapAdjustFragment {

    /**
     * Starts at 100, so the screen opens with the picture at its full size.
     */
    private int mPercent = 100;

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_scale;
    }

    @Override
    protected boolean hasSeekBar() {
        return false;
    }

    @Override
    protected void initOptions(LinearLayout optionsLayout) {
        addOption(R.string.edit_scale_100, v -> select(100));
        addOption(R.string.edit_scale_75, v -> select(75));
        addOption(R.string.edit_scale_50, v -> select(50));
        addOption(R.string.edit_scale_25, v -> select(25));
    }

    private void select(int percent) {
        mPercent = percent;
        requestProcess();
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        if (mPercent == 100) {
            return source;
        }
        // Uses integer division, for example 1080×25/100 = 270. The max keeps each side at least 1
        // pixel, so a width of 3 at 25% becomes 1 rather than 0.
        int w = Math.max(1, source.getWidth() * mPercent / 100);
        int h = Math.max(1, source.getHeight() * mPercent / 100);
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_resize_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_resize_discard");
    }
}
