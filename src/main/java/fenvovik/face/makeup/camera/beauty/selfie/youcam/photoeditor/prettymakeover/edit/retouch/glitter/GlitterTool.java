package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditHistoryBase;

/**
 * Adds glitter to a copy of the editor's picture: small four-pointed sparkles on the bright
 * pixels, more and larger with the strength. The sparkle positions come from a fixed seed, so the
 * same picture and strength always give the same result.
 */
public class GlitterTool extends EditHistoryBase {

    private static final int BRIGHT_LUMA = 170;
    private static final long SEED = 0x61177E5L;
    private final Bitmap sourceBitmap;

    public GlitterTool(EditController editController) {
        super(editController);
        sourceBitmap = workingBitmap.getImage().copy(Bitmap.Config.ARGB_8888, false);
    }

    /** strength 0..100; 0 restores the picture. Pushes the result on the undo stack. */
    public void applyGlitter(int strength, int color) {
        workingBitmap.setImage(glitter(sourceBitmap, strength, color));
        imageStack.pushCacheImg(workingBitmap);
        updateBitmaps();
    }

    static Bitmap glitter(Bitmap source, int strength, int color) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (strength <= 0) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Random random = new Random(SEED);
        int tries = Math.max(1, w * h / 400 * strength / 100);
        float maxSize = Math.max(2f, Math.min(w, h) / 60f) * (0.5f + strength / 200f);
        for (int i = 0; i < tries; i++) {
            int x = random.nextInt(w);
            int y = random.nextInt(h);
            float size = maxSize * (0.3f + random.nextFloat() * 0.7f);
            int p = source.getPixel(x, y);
            int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            if (luma < BRIGHT_LUMA) {
                continue;
            }
            int a = Math.min(255, 120 + (luma - BRIGHT_LUMA) * 2 + strength);
            paint.setColor((color & 0x00FFFFFF) | (a << 24));
            paint.setStrokeWidth(Math.max(1f, size / 5f));
            canvas.drawLine(x - size, y, x + size, y, paint);
            canvas.drawLine(x, y - size, x, y + size, paint);
            canvas.drawCircle(x, y, Math.max(1f, size / 4f), paint);
        }
        return out;
    }
}
