/*
 * Draws a region of a bitmap, picked by a crop square that follows the touch point, inside a shape
 * whose corner radius animates between 0 (a square) and half the side (a circle). Callers set the
 * crop size, image matrix, image bounds, bitmap and scales, then feed positions through
 * updateTouch or moveCropRect. When a bitmap is present, each onDraw clamps the crop square into
 * the image bounds, maps it back through the inverted matrix to bitmap pixels, and paints those
 * pixels masked to the current shape. A point near any corner of the image counts as outside. A
 * change in that flag between frames starts a shrink or an expand on a background thread.
 * circleRadius, animating and restartPending are shared with those workers, and start and finish
 * decisions are taken under the view's monitor.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.library.util.display.DensityUtils;

/**
 * 带遮罩和圆形裁剪框的View
 */
public class ImageCropView extends View {

    /**
     * Maps bitmap coordinates into the touch coordinates; onDraw inverts it unconditionally, so it
     * must be set before the first draw with a bitmap.
     */
    private Matrix imageMatrix;
    private Bitmap bitmap;
    /**
     * Image bounds in the same coordinates as touches and cropRect; the crop square is clamped
     * into it and corners are measured from it.
     */
    protected RectF imageRect;
    /**
     * Crop square of side 2 * radius; null until setCropSize runs.
     */
    private RectF cropRect;
    private RectF circleBounds;
    private RectF clipRect;
    private Matrix inverseMatrix = new Matrix();
    private RectF mappedRect = new RectF();
    private Rect mappedRectInt = new Rect();
    /**
     * Current corner radius, 0 for a square and radius for a circle; written by the workers and
     * read by onDraw.
     */
    private volatile float circleRadius = 0.f;
    private boolean outside = false;
    private static final int MODE_FIT = 1;
    private static final int MODE_FILL = 2;
    /**
     * Shape as of the last drawn frame: FILL goes with a circle (not outside), FIT with a square
     * (outside).
     */
    private int mode = MODE_FILL;
    private volatile boolean animating = false;
    private ExpandRunnable expandRunnable = null;
    private ShrinkRunnable shrinkRunnable = null;
    /**
     * Set when a transition is requested while one runs; the running worker stops early and starts
     * the opposite one from the current radius.
     */
    private volatile boolean restartPending = false;

    protected static final float ZOOM_STEP = 0.02f;
    /**
     * With FRAME_DELAY_MS, a full transition takes about 50 * 6 = 300 ms plus drawing time.
     */
    protected static final int ANIMATION_STEPS = 50;
    protected static final int FRAME_DELAY_MS = 6;

    protected int radius;
    private float stepSize;
    private Paint circlePaint;
    private Paint borderPaint;
    private Paint bitmapPaint;

    protected float scaledWidth;
    protected float scaledHeight;
    protected float touchX = 0;
    protected float touchY = 0;
    protected float translateX;
    protected float translateY;
    private float scale = 1.f;
    private float optimalScale = 1.f;
    protected float offsetX = 0;
    protected float offsetY = 0;
    /**
     * cropRect after the clamp offsets, the square actually sampled.
     */
    private RectF transformedCrop;

    public ImageCropView(Context context) {
        super(context);

        clipRect = new RectF();
        transformedCrop = new RectF();
        imageRect = new RectF();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setStyle(Paint.Style.FILL);
        // SRC_IN keeps bitmap pixels only where the shape drawn earlier in the layer is present,
        // giving the image the rounded shape.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // border & circle
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#ffffffff"));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtils.getDensity(getContext()) * 4.f);
        // SRC_ATOP paints the stroke only over pixels already in the layer, so the part of the
        // stroke outside the shape is dropped.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        if(expandRunnable == null)
            expandRunnable = new ExpandRunnable();

        if(shrinkRunnable == null)
            shrinkRunnable = new ShrinkRunnable();
    }

    /**
     * Posted on the UI thread, but the loop runs through ThreadPools so its sleeps do not block
     * drawing. Each step adds stepSize and requests a redraw. It ends after 50 steps, once the
     * radius passes radius, or on a pending restart. Example: radius 100 gives stepSize 2, so 50
     * steps go from 0 to 100.
     */
    class ExpandRunnable implements Runnable {
        @Override
        public void run() {
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ANIMATION_STEPS; i++) {
                        circleRadius += stepSize;
                        if (circleRadius > radius || restartPending)
                            break;
                        postInvalidate();
                        try {
                            Thread.sleep(FRAME_DELAY_MS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Takes the same lock as updateAnimation. A pending request turns into a
                    // shrink; otherwise the radius is snapped to exactly radius to absorb rounding
                    // or overshoot.
                    synchronized (ImageCropView.this) {
                    if (restartPending) {
                        restartPending = false;
                        animating = true;
                        removeCallbacks(shrinkRunnable);
                        removeCallbacks(expandRunnable);
                        post(shrinkRunnable);
                    } else {
                        animating = false;
                        circleRadius = radius;
                    }
                    }
                }
            });
        }
    }

    /**
     * 收缩
     */
    class ShrinkRunnable implements Runnable {
        @Override
        public void run() {
            // Mirrors the expand loop, subtracting stepSize until the radius drops below 0, then
            // snapping to 0 or reversing into an expand.
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ANIMATION_STEPS; i++) {
                        circleRadius -= stepSize;
                        if (circleRadius < 0 || restartPending)
                            break;
                        postInvalidate();
                        try {
                            Thread.sleep(FRAME_DELAY_MS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    synchronized (ImageCropView.this) {
                    if (restartPending) {
                        restartPending = false;
                        animating = true;
                        ImageCropView.this.removeCallbacks(expandRunnable);
                        ImageCropView.this.removeCallbacks(shrinkRunnable);
                        ImageCropView.this.post(expandRunnable);
                    } else {
                        animating = false;
                        circleRadius = 0;
                    }
                    }
                }
            });
        }
    }

    /**
     * Starts a transition only when outside disagrees with mode: an outside point under FILL
     * shrinks to a square, and an inside point under FIT expands to a circle. While a worker runs,
     * it only sets restartPending and lets the worker reverse itself.
     */
    private synchronized void updateAnimation() {
        if (outside) {
            if (mode == MODE_FILL) {
                if (animating) {
                    restartPending = true;
                } else {
                    this.animating = true;
                    post(shrinkRunnable);
                }
            }
        } else if (!outside) {
            if (mode == MODE_FIT) {
                if (animating) {
                    restartPending = true;
                } else {
                    animating = true;
                    post(expandRunnable);
                }
            }
        }
    }

    /**
     * Runs after drawing, so the next frame sees mode matching the outside value just handled and
     * does not start the same transition again.
     */
    private void updateMode() {
        if (outside) {
            mode = MODE_FIT;
        } else if (!outside) {
            mode = MODE_FILL;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Order matters: computeClipRect needs the fresh inverse and the transformedCrop that
        // clampToImage fills.
        updateInverseMatrix();
        clampToImage();

        computeClipRect();
        computeTranslation();

        updateAnimation();

        // circle
        int layerCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(circleBounds, circleRadius, circleRadius, circlePaint);

        canvas.drawBitmap(bitmap, mappedRectInt, clipRect, bitmapPaint);

        drawExtras(canvas);

        canvas.drawRoundRect(circleBounds, circleRadius, circleRadius, borderPaint);
        canvas.restoreToCount(layerCount);

        updateMode();
    }

    /**
     * Hook drawn inside the layer after the bitmap and before the border, so it is masked by the
     * shape too.
     */
    protected void drawExtras(Canvas canvas) {

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    public void setImageRect(RectF imageRect) {
        this.imageRect.set(imageRect);
    }

    /**
     * Kept by reference, so later changes to the caller's matrix take effect on the next draw.
     */
    public void setMatrix(Matrix matrix) {
        this.imageMatrix = matrix;
        postInvalidate();
    }

    /**
     * updateScaledSize needs the bitmap, so set it first; otherwise the scaled size stays
     * unchanged.
     */
    public void setOptimalScale(float optimalScale) {
        this.optimalScale = optimalScale;
        updateScaledSize();
    }

    public void setScale(float scale) {
        this.scale = scale;
        updateScaledSize();
    }

    private void computeClipRect() {
        // Brings the clamped square back to bitmap pixels for the source rect; the int cast drops
        // fractions.
        inverseMatrix.mapRect(mappedRect, transformedCrop);
        mappedRectInt.set((int) mappedRect.left,
                (int) mappedRect.top,
                (int) mappedRect.right,
                (int) mappedRect.bottom);

        // For an image narrower than the crop square, only a centered column is filled. Example:
        // radius 100 and scaledWidth 150 give a clipRect from x 25 to 175 over the full 0 to 200
        // height. Width is tested first.
        if (scaledWidth < radius * 2) {
            clipRect.set(radius - scaledWidth / 2, circleBounds.top,
                    radius + scaledWidth / 2, circleBounds.bottom);
        } else if (scaledHeight < radius * 2) {
            clipRect.set(circleBounds.left, radius - scaledHeight / 2,
                    circleBounds.right, radius + scaledHeight / 2);
        } else {
            clipRect.set(circleBounds);
        }
    }

    private void updateScaledSize() {
        if (bitmap != null) {
            // Example: a 1000-pixel-wide bitmap with optimalScale 2 and scale 1.5 gives 1000 / 2 *
            // 1.5 = 750.
            scaledWidth = (int) (bitmap.getWidth() / optimalScale * scale);
            scaledHeight = (int) (bitmap.getHeight() / optimalScale * scale);
        }
    }

    public void moveCropRect(float x, float y) {
        // Centers the crop square on the point; setCropSize must have run first.
        cropRect.offsetTo(x - radius, y - radius);
    }

    private void updateInverseMatrix() {
        inverseMatrix.reset();
        imageMatrix.invert(inverseMatrix);
    }

    private void clampToImage() {
        // Offsets are reset each frame, and the later check on each axis wins, so a square larger
        // than the image aligns to the bottom and right edges. Example: image top 0 and square top
        // -30 give offsetY 30.
        offsetX = offsetY = 0;

        if (cropRect.top < imageRect.top) {
            offsetY = imageRect.top - cropRect.top;
        }

        if (cropRect.bottom > imageRect.bottom) {
            offsetY = imageRect.bottom - cropRect.bottom;
        }

        if (cropRect.left < imageRect.left) {
            offsetX = imageRect.left - cropRect.left;
        }

        if (cropRect.right > imageRect.right) {
            offsetX = imageRect.right - cropRect.right;
        }

        transformedCrop.set(cropRect);
        transformedCrop.offset(offsetX, offsetY);
    }

    public void setCropSize(float radius) {
        // Example: 100.6 gives radius 100 and stepSize 2.012, a circleBounds 201.2 wide and a
        // cropRect 200 wide.
        this.radius = (int) radius;
        this.stepSize = radius / ANIMATION_STEPS;
        circleBounds = new RectF(0, 0, radius * 2, radius * 2);
        cropRect = new RectF(0, 0, this.radius << 1, this.radius << 1);
    }

    protected float centerYDelta(float srcCenterY, RectF cropRect) {
        return srcCenterY - (cropRect.bottom + cropRect.top) / 2;
    }

    /**
     * Snaps radius and mode to the final point's state with no animation.
     */
    public void onTouchEnd(float x, float y) {
        updateTouch(x, y);
        if (outside) {
            this.circleRadius = 0;
            mode = MODE_FIT;
        } else {
            this.circleRadius = radius;
            mode = MODE_FILL;
        }
    }

    /**
     * Default is the view center minus the clamp offsets. For a narrow image, x follows the
     * touch's offset from the image center, and for a short image, y does.
     */
    private void computeTranslation() {
        translateX = getWidth() /2-offsetX;
        translateY = getHeight()/2-offsetY;


        if (scaledWidth < radius * 2) {
            translateX = getWidth() / 2 + centerXDelta(touchX, imageRect);
            translateY = getHeight() / 2 - offsetY;
        } else if (scaledHeight < radius * 2) {
            translateX = getWidth() / 2 - offsetX;
            translateY = getHeight() / 2 + centerYDelta(touchY, imageRect);
        }
    }

    protected float centerXDelta(float srcCenterX, RectF cropRect) {
        return srcCenterX - (cropRect.right + cropRect.left) / 2;
    }

    public void updateTouch(float x, float y) {

        touchX = x;
        touchY = y;

        // Outside only when within radius of a horizontal and a vertical edge at once. Example:
        // image 0 to 500 on both axes with radius 100: (50, 450) is outside, but (50, 250) is not.
        final boolean topSide = y < imageRect.top + radius;
        final boolean bottomSide = y > imageRect.bottom - radius;
        final boolean leftSide = x < imageRect.left + radius;
        final boolean rightSide = x > imageRect.right - radius;

        if ((topSide && (leftSide || rightSide)) ||
                (bottomSide && (leftSide || rightSide)))
            outside = true;
        else
            outside = false;
    }

    /**
     * The same snap as onTouchEnd, but with the flag given directly instead of derived from a
     * point.
     */
    protected void setOutside(boolean outside) {
        this.outside = outside;
        if (outside) {
            this.circleRadius = 0;
            mode = MODE_FIT;
        } else {
            this.circleRadius = radius;
            mode = MODE_FILL;
        }
    }
}
