/*
 * Brightens the picture towards white for the whiten tool. A per-channel lift is followed by a
 * mild desaturation, and the combined matrix goes to the base class's applyColorMatrix, which
 * draws a new bitmap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 美白: lifts the picture towards white; the slider sets how far.
 */
public class WhitenFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_whiten;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        // k runs from 0 to 0.35 with the slider. Each channel becomes c*(1-k) + 255k, so white
        // stays white and dark tones rise: at progress 100, 0 becomes 89.25 and 255 stays 255.
        float k = progress / 100f * 0.35f;
        float scale = 1f - k;
        float add = 255f * k;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, add,
                0, scale, 0, 0, add,
                0, 0, scale, 0, add,
                0, 0, 0, 1, 0});
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1f - k * 0.5f);
        // postConcat makes the saturation step run after the lift; saturation falls from 1 towards
        // 0.825 at full strength.
        matrix.postConcat(saturation);
        return applyColorMatrix(source, matrix);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_whiten_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_whiten_discard");
    }
}
