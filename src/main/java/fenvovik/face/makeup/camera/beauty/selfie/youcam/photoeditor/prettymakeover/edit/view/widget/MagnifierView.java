/*
 * Draws a circular loupe of the source's picture around a focus point in the source's view
 * coordinates, enlarged by ZOOM, with the pen circle scaled to match. setRadius must be called
 * first, because the clip circle and the centre both derive from it and nothing is drawn at radius
 * 0. startAt, moveTo and dismissAnimated follow a touch from start to finish.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The round loupe shown over a brush tool (acne, wrinkle): the picture around the finger, twice as
 * large, with the pen circle in its centre.
 */
@SuppressLint("ViewConstructor")
public class MagnifierView extends View {

    private static final float ZOOM = 2f;
    private static final long DISMISS_DURATION = 150;

    /** The view whose picture is magnified. */
    public interface Source {
        Bitmap getImage();

        /** Image pixels to view coordinates. */
        Matrix getDrawMatrix();

        /** Pen radius in view pixels. */
        float getPenRadius();
    }

    private final Source mSource;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Matrix mMatrix = new Matrix();
    private int mRadius;
    private float mFocusX;
    private float mFocusY;

    public MagnifierView(android.content.Context context, Source source) {
        super(context);
        this.mSource = source;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.WHITE);
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
        mClip.reset();
        // The clip circle is centred at (radius, radius), so the view is expected to be 2 x radius
        // on each side.
        mClip.addCircle(radius, radius, radius, Path.Direction.CW);
    }

    public void setFocusPoint(float x, float y) {
        mFocusX = x;
        mFocusY = y;
    }

    public void startAt(float x, float y) {
        setFocusPoint(x, y);
        reset();
    }

    public void moveTo(float x, float y) {
        setFocusPoint(x, y);
        invalidate();
    }

    /** Full size and opaque again, as when it is shown. */
    public void reset() {
        // Cancelling first stops a running dismiss, so a new touch during the fade shows the loupe
        // at full size.
        animate().cancel();
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        invalidate();
    }

    /** Shrinks and fades the loupe, then runs endAction. */
    public void dismissAnimated(Runnable endAction) {
        animate().alpha(0f).scaleX(0.6f).scaleY(0.6f).setDuration(DISMISS_DURATION)
                .withEndAction(endAction).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = mSource.getImage();
        if (bitmap == null || bitmap.isRecycled() || mRadius == 0) {
            return;
        }
        canvas.save();
        canvas.clipPath(mClip);
        canvas.drawColor(Color.BLACK);
        // Image pixels go to source view pixels, the focus point is moved to the origin, the
        // result is enlarged, and then it is moved to the loupe's centre. With the focus at (300,
        // 400) and radius 100, the source point (310, 400) lands at (120, 100). Any area the image
        // does not cover stays black.
        mMatrix.set(mSource.getDrawMatrix());
        mMatrix.postTranslate(-mFocusX, -mFocusY);
        mMatrix.postScale(ZOOM, ZOOM);
        mMatrix.postTranslate(mRadius, mRadius);
        canvas.drawBitmap(bitmap, mMatrix, mBitmapPaint);
        canvas.restore();
        // The pen ring is scaled by the same factor as the picture, and the outer ring is inset by
        // the stroke width so it is not clipped at the view edge.
        canvas.drawCircle(mRadius, mRadius, mSource.getPenRadius() * ZOOM, mRingPaint);
        canvas.drawCircle(mRadius, mRadius, mRadius - mRingPaint.getStrokeWidth(), mRingPaint);
    }
}
