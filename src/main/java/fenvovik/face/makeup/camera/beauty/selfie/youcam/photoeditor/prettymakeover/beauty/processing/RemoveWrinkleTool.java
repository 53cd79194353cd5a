/*
 * Makes the softened copy by shrinking the current image to a sixth of each side and scaling it
 * back up with filtering. The mask is scaled to the image size when it differs. The pixels are
 * then blended one by one, and the result is stored as the working image and a new history step.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Smooths wrinkles under a painted mask: where the mask is opaque the picture is blended with a
 * softened copy of itself (the skin texture goes, the colours stay). Each stroke goes on the undo
 * stack.
 */
public class RemoveWrinkleTool extends EditHistoryBase {

    private static final float STRENGTH = 0.85f;

    public RemoveWrinkleTool(EditController model) {
        super(model);
    }

    public void removeWrinkle(Bitmap mask) {
        Bitmap source = workingBitmap.getImage();
        int w = source.getWidth();
        int h = source.getHeight();
        // Math.max(1, ...) keeps at least one pixel per side for images under 6 pixels; for
        // example, 600x900 shrinks to 100x150 before being scaled back.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / 6), Math.max(1, h / 6), true);
        Bitmap soft = Bitmap.createScaledBitmap(small, w, h, true);
        Bitmap scaledMask = (mask.getWidth() == w && mask.getHeight() == h) ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
        int[] src = new int[w * h];
        int[] blur = new int[w * h];
        int[] m = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        soft.getPixels(blur, 0, w, 0, 0, w, h);
        scaledMask.getPixels(m, 0, w, 0, 0, w, h);
        for (int i = 0; i < src.length; i++) {
            // The blend weight is mask alpha times STRENGTH: alpha 255 gives 0.85, alpha 128 about
            // 0.43, and alpha 0 skips the pixel. At alpha 128, a red of 200 with a blurred red of
            // 100 becomes (int) 157.3 = 157; the source pixel's alpha is kept.
            float k = Color.alpha(m[i]) / 255f * STRENGTH;
            if (k <= 0f) {
                continue;
            }
            int s = src[i];
            int b = blur[i];
            src[i] = Color.argb(Color.alpha(s),
                    (int) (Color.red(s) + (Color.red(b) - Color.red(s)) * k),
                    (int) (Color.green(s) + (Color.green(b) - Color.green(s)) * k),
                    (int) (Color.blue(s) + (Color.blue(b) - Color.blue(s)) * k));
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(src, 0, w, 0, 0, w, h);
        small.recycle();
        soft.recycle();
        workingBitmap.setImage(result);
        imageStack.pushCacheImg(workingBitmap);
        updateBitmaps();
    }
}
