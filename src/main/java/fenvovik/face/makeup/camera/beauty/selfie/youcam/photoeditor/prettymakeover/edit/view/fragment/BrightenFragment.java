/*
 * Brightness screen. process turns the slider into an offset added equally to red, green and blue
 * through a ColorMatrix, leaves alpha alone, and hands the matrix to applyColorMatrix; the other
 * overrides give the title and the analytics events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 提亮: brightness; the middle of the slider leaves the picture as it is.
 */
public class BrightenFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_brighten;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        // Maps 0..100 linearly onto -80..+80. For example, progress 50 gives 0 (no change), 75
        // gives +40 and 0 gives -80 on each colour channel.
        float add = (progress - 50) / 50f * 80f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
        return applyColorMatrix(source, matrix);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_brighten_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_brighten_discard");
    }
}
