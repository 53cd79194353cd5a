/*
 * Dark-tone lift for the black-eye screen. process builds a 256-entry tone curve from the slider
 * value and maps each RGB channel of every pixel through it, keeping alpha, to produce a new
 * ARGB_8888 bitmap. The remaining overrides supply the title and log save and discard events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 黑眼圈: lightens the dark tones (as under the eyes) and leaves the light ones; the slider sets
 * the strength.
 */
public class BlackEyeFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_black_eye;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Reads the whole picture into a single int array of w*h entries, so memory use grows with
        // the picture's pixel count.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float strength = progress / 100f;
        // The curve is computed once per call, which leaves each pixel needing only three table
        // lookups. For example, at progress 100, input value 64 gives x≈0.251 and lifted≈0.476, so
        // it maps to 121, while 0 and 255 map to themselves.
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) {
            float x = v / 255f;
            // Lifts the darks most: the gain falls from strength at black to 0 at white.
            float lifted = x + strength * 0.4f * x * (1f - x) * (1f - x) * 4f;
            // Caps the result at 255 so the lookup never produces an out-of-range channel value.
            curve[v] = Math.min(255, Math.round(lifted * 255f));
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), curve[Color.red(c)], curve[Color.green(c)], curve[Color.blue(c)]);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_blackeye_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_blackeye_discard");
    }
}
