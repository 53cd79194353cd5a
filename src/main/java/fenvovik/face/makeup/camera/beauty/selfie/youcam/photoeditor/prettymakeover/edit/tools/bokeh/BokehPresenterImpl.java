/*
 * Computes a bokeh picture on the CPU and hands it to the attached BokehView. setBokehMode stores
 * a shape and calls applyBokeh, which captures the original, the smart mask, the shape and the
 * progress, renders on the thread pool and posts displayPhoto to the main looper. setBokehProgress
 * only stores its value, which takes effect at the next applyBokeh. A generation counter drops
 * results of any render overtaken by a newer request or by release(). Shape 0 draws circles, 1
 * triangles, 2 hexagons, and any other value hearts.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.NativeBitmap;

import java.util.Random;

/**
 * Works out the bokeh picture with android.graphics: the background is blurred (down- and
 * up-scaling, stronger with the progress) and its bright spots become light discs of the chosen
 * shape (0 round, 1 triangle, 2 hexagon, 3 heart); the sharp body from the smart selection is
 * laid back on top. Results go to the view through displayPhoto.
 */
public class BokehPresenterImpl {

    /**
     * Minimum weighted luma (0..255) a downscaled pixel needs to get a light disc.
     */
    private static final int BRIGHT_LUMA = 200;
    /**
     * Fixed seed, so the same picture, shape and progress place the same discs each time.
     */
    private static final long SEED = 0xB0CE4L;

    private BokehView view;
    private NativeBitmap original;
    private NativeBitmap smartMask;
    /**
     * -1 means no shape is chosen; applyBokeh renders nothing while it is negative.
     */
    private int mode = -1;
    private int progress = 50;
    /**
     * Bumped by each render request and by release(); volatile so worker and main thread compare
     * against the latest value.
     */
    private volatile int generation;

    public void attachView(BokehView view) {
        this.view = view;
    }

    public void setOriginalBitmap(NativeBitmap bitmap) {
        this.original = bitmap;
    }

    public void setBokehMode(int mode) {
        this.mode = mode;
        applyBokeh();
    }

    public void setBokehProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Forgets the chosen shape (before another is chosen, or for the eraser); the picture on show
     * stays, so the eraser works on the bokeh.
     */
    public void clearBokehMode() {
        mode = -1;
    }

    /** The kept-sharp mask of the smart selection (null until one is made). */
    public NativeBitmap getBitmapProcessor() {
        return smartMask;
    }

    public void setSmartBitmap(NativeBitmap mask) {
        this.smartMask = mask;
    }

    /** Renders the current mode and progress off the main thread and displays the result. */
    public void applyBokeh() {
        if (view == null) {
            return;
        }
        // Checked before the mode, so a lost original is reported even when no shape is chosen.
        if (original == null || original.isRecycled() || original.getImage() == null) {
            view.bitmapDataLoss();
            return;
        }
        if (mode < 0) {
            return;
        }
        // Parameters are copied into finals, so later setter calls cannot change a render already
        // queued.
        final int myGeneration = ++generation;
        final int shape = mode;
        final int strength = progress;
        final Bitmap source = original.getImage();
        final Bitmap mask = smartMask == null ? null : smartMask.getImage();
        view.showLoading();
        ThreadPools.getExecutor().execute(() -> {
            Bitmap result = bokeh(source, mask, shape, strength);
            // Checked after the slow work and again on the main thread, so only the newest request
            // reaches the view and nothing is shown after release().
            if (myGeneration != generation || view == null) {
                return;
            }
            NativeBitmap nativeResult = NativeBitmap.createBitmap(result);
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            main.post(() -> {
                if (myGeneration != generation || view == null) {
                    return;
                }
                view.dismissLoading();
                // smartMask is read when the post runs, while the render used the mask captured at
                // request time.
                view.displayPhoto(nativeResult, smartMask);
            });
        });
    }

    static Bitmap bokeh(Bitmap source, Bitmap sharpMask, int shape, int strength) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Strength is clamped to 0..100: 0 gives factor 3, 50 gives 3+850/100=11, 100 gives 20.
        int factor = 3 + Math.max(0, Math.min(100, strength)) * 17 / 100;
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / factor), Math.max(1, h / factor), true);
        Bitmap out = Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: a 1080x1440 picture at strength 50 gives max(3, 27) * 1.0 = 27; strength 0
        // halves it to 13.5.
        float radius = Math.max(3f, Math.min(w, h) / 40f) * (0.5f + strength / 100f);
        Random random = new Random(SEED);
        // One try per six small pixels: 1080x1440 at factor 11 gives a 98x130 bitmap, 12740/6 =
        // 2123 tries.
        int spots = Math.max(1, small.getWidth() * small.getHeight() / 6);
        for (int i = 0; i < spots; i++) {
            int sx = random.nextInt(small.getWidth());
            int sy = random.nextInt(small.getHeight());
            int p = small.getPixel(sx, sy);
            int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            if (luma < BRIGHT_LUMA) {
                continue;
            }
            // Each disc keeps the sampled pixel's colour with alpha set to 0x80.
            paint.setColor((p & 0x00FFFFFF) | 0x80000000);
            // Small-bitmap coordinates map back to the centre of their block; sx=10 at factor 11
            // gives 10*11+5.5 = 115.5.
            drawShape(canvas, shape, sx * (float) factor + factor / 2f, sy * (float) factor + factor / 2f, radius, paint);
        }
        small.recycle();
        if (sharpMask != null && !sharpMask.isRecycled()) {
            // keep the body sharp: the original where the mask is opaque
            Bitmap body = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas bodyCanvas = new Canvas(body);
            // DST_IN keeps the copy only where the mask, stretched to w×h, has alpha, so partly
            // transparent mask pixels blend sharp into blurred.
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            bodyCanvas.drawBitmap(sharpMask, null, new android.graphics.Rect(0, 0, w, h), maskPaint);
            canvas.drawBitmap(body, 0, 0, null);
            body.recycle();
        }
        return out;
    }

    /**
     * Polygon corners start at the top (angle -π/2) and step by 2π/corners, so the triangle points
     * up; the heart's tip sits at cy + r.
     */
    private static void drawShape(Canvas canvas, int shape, float cx, float cy, float r, Paint paint) {
        if (shape == 0) {
            canvas.drawCircle(cx, cy, r, paint);
            return;
        }
        Path path = new Path();
        if (shape == 1 || shape == 2) {
            int corners = shape == 1 ? 3 : 6;
            for (int i = 0; i < corners; i++) {
                double a = -Math.PI / 2 + i * 2 * Math.PI / corners;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            path.moveTo(cx, cy + r);
            path.cubicTo(cx - r * 1.6f, cy - r * 0.2f, cx - r * 0.6f, cy - r * 1.3f, cx, cy - r * 0.4f);
            path.cubicTo(cx + r * 0.6f, cy - r * 1.3f, cx + r * 1.6f, cy - r * 0.2f, cx, cy + r);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    public void release() {
        // Invalidates any render in flight, so neither its worker nor its post reaches a view.
        generation++;
        view = null;
    }
}
