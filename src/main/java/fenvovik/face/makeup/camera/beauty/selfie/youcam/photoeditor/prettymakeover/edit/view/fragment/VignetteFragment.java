/*
 * Darkens the picture's edges for the vignette tool. process copies the source into a mutable
 * ARGB_8888 bitmap and paints a black radial gradient over it, so the source stays unchanged. The
 * two statistics hooks log the save and discard events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 暗角: darkens the corners with a radial shade; the slider sets its strength.
 */
public class VignetteFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_tools_vignette;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        // Half the diagonal, so the gradient reaches full strength exactly at the corners; a
        // 1000x800 picture gives hypot(500, 400), about 640.
        float radius = (float) Math.hypot(w / 2f, h / 2f);
        // Slider 0..100 maps to corner alpha 0..230, so the corners never turn fully black;
        // progress 50 gives round(115.0) = 115.
        int edge = Color.argb(Math.round(progress / 100f * 230f), 0, 0, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stops keep the inner 45% of the radius clear, then ramp to the edge colour at the
        // corners.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("tools_vignette_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("tools_vignette_discard");
    }
}
