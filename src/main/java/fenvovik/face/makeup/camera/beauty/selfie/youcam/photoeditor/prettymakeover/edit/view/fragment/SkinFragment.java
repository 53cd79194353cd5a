/*
 * Skin-tone warm/cool screen. process scales the red, green and blue channels by slider-dependent
 * factors through a ColorMatrix and passes it to applyColorMatrix, leaving alpha unchanged. The
 * other overrides give the title and log save and discard events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 肤色: skin tone; left of the middle cools the picture, right of it warms it.
 */
public class SkinFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_skin;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        // t runs from -0.2 to 0.2. At progress 100, red ×1.2, green ×1.06 and blue ×0.8; at 0, red
        // ×0.8, green ×0.94 and blue ×1.2; at 50 every factor is 1.
        float t = (progress - 50) / 50f * 0.2f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f + t, 1f + t * 0.3f, 1f - t, 1f);
        return applyColorMatrix(source, matrix);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_skin_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_skin_discard");
    }
}
