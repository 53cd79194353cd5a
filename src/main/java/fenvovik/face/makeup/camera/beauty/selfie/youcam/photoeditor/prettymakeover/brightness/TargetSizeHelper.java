package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meitu.library.camera.MTCamera;

/**
 * The preview size worth rendering for a picture ratio (long side / short side): the short side
 * is the screen width, at most 1080 pixels.
 */
public final class TargetSizeHelper {
    private static final int MAX_SHORT_SIDE = 1080;

    private TargetSizeHelper() {
    }

    public static MTCamera.r getTargetSize(float ratio) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shortSide <= 0 || shortSide > MAX_SHORT_SIDE) {
            shortSide = MAX_SHORT_SIDE;
        }
        float r = ratio > 0 ? ratio : 4f / 3f;
        if (r < 1f) {
            r = 1f / r;
        }
        return new MTCamera.r(Math.round(shortSide * r), shortSide);
    }
}
