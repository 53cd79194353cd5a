/*
 * Paints a brush stroke over a fitted, zoomable photo and turns it into a mask in the photo's own
 * pixels. updateMatrix joins a centred fit, shrunk by the edit surface's projection scale, with
 * the gesture matrix into mDrawMatrix, which onDraw, the Source methods and the mask all share.
 * The touch listener calls the touch steps in order: setDownPoint starts the path, markDrawing
 * arms it, setTouchPoint extends it and getUpPoint maps it through the inverse matrix into a
 * bitmap-sized mask for the callback. The scaling steps change only the gesture matrix and hide
 * the stroke while a pinch runs.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.RemoveWrinkleOnTouchListener;

/**
 * A brush canvas over the photo (wrinkle removal, eraser, hair-dye fine tune). The photo is fitted
 * like the edit surface and zoomable with two fingers; a one-finger stroke is painted with the pen
 * size and, when the finger lifts, handed to the callback as an image-sized mask (opaque where
 * painted).
 */
public class RemoveWrinkleView extends View implements MagnifierView.Source {

    public interface OnRemoveWrinkleCallback {
        void onRemoveWrinkle(Bitmap mask);

        void onTouchDown();

        void onTouchUp();
    }

    private enum Mode {
        REMOVE, ERASE, PEN_SIZE
    }

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zoom and pan from two-finger gestures, in view coordinates, applied after the base fit.
     */
    private final Matrix mUserMatrix = new Matrix();
    /**
     * Bitmap pixels to view pixels: the base fit followed by mUserMatrix; rebuilt by updateMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    /**
     * The current stroke in view coordinates; it is not moved when the matrix changes.
     */
    private final Path mPath = new Path();
    private final MagnifierView mMagnifierView;
    private final RemoveWrinkleOnTouchListener mTouchListener;

    private Bitmap mBitmap;
    private float[] mProjection;
    private OnRemoveWrinkleCallback mCallback;
    private Mode mMode = Mode.REMOVE;
    private int mPenSize;
    private boolean mShowPenCircle;
    private boolean mTouching;
    private boolean mScaling;
    /**
     * Set by markDrawing and cleared on down or clearPath; getUpPoint makes a mask only while it
     * is true.
     */
    private boolean mDrawing;
    private float mTouchX;
    private float mTouchY;
    private float mPivotX;
    private float mPivotY;

    public RemoveWrinkleView(Context context) {
        this(context, null);
    }

    public RemoveWrinkleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default pen radius of 12 dp in pixels, e.g. 36 px at density 3.
        mPenSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setColor(Color.argb(128, 255, 129, 60));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mCirclePaint.setColor(Color.WHITE);
        mMagnifierView = new MagnifierView(context, this);
        // The listener drives the touch steps below and also gets the callback, through
        // setOnRemoveWrinkleCallback.
        mTouchListener = new RemoveWrinkleOnTouchListener(context, this, mMagnifierView);
        setOnTouchListener(mTouchListener);
    }

    /** The edit surface's projection (4x4, column-major); its scale tells how much of the view the image fills. */
    public void setImgProjection(float[] projection) {
        this.mProjection = projection;
        updateMatrix();
    }

    public void setOnRemoveWrinkleCallback(OnRemoveWrinkleCallback callback) {
        this.mCallback = callback;
        mTouchListener.setTouchCallback(callback);
    }

    public void setImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // The magnifier reads the image through getImage, so it is redrawn when the image changes.
        mMagnifierView.invalidate();
        updateMatrix();
        invalidate();
    }

    /** Pen radius in view pixels. */
    public void setPenSize(int penSize) {
        this.mPenSize = penSize;
    }

    public int getPenSize() {
        return mPenSize;
    }

    /** Shows the pen circle in the middle of the view, to preview the size. */
    public void enterPenSizeMode() {
        mMode = Mode.PEN_SIZE;
        mShowPenCircle = true;
    }

    public void enterRemoveMode() {
        mMode = Mode.REMOVE;
        mShowPenCircle = false;
    }

    public void enterEraseMode() {
        mMode = Mode.ERASE;
        mShowPenCircle = false;
    }

    /** Shows the pen circle in the middle of the view until the next touch. */
    public void showPenCircle() {
        mShowPenCircle = true;
        invalidate();
    }

    /** Drops the painted stroke. */
    public void clearPath() {
        mPath.reset();
        mDrawing = false;
        postInvalidate();
    }

    @Override
    public Bitmap getImage() {
        return mBitmap;
    }

    @Override
    public Matrix getDrawMatrix() {
        return mDrawMatrix;
    }

    @Override
    public float getPenRadius() {
        return mPenSize;
    }

    /** Where the image is drawn, in view coordinates (a copy); null before an image is set. */
    public RectF getImageRect() {
        return mBitmap == null ? null : new RectF(mImageRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Nothing can be fitted until both the bitmap and a laid-out size are known; setImage,
        // setImgProjection and onSizeChanged each call this again, so the last of them builds the
        // matrix.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float availW = getWidth();
        float availH = getHeight();
        // Entries 0 and 5 are the x and y scales of the 4x4 projection; they are used only when
        // positive and capped at 1, so the image never gets more room than the view. E.g. a
        // 1080x1920 view with scales 0.8 and 0.9 gives 864x1728.
        if (mProjection != null && mProjection.length >= 6 && mProjection[0] > 0 && mProjection[5] > 0) {
            availW *= Math.min(1f, mProjection[0]);
            availH *= Math.min(1f, mProjection[5]);
        }
        // Aspect-preserving fit: with 864x1728 available and a 2000x3000 bitmap, scale =
        // min(0.432, 0.576) = 0.432, so the image is drawn 864x1296 and centred at (108, 312).
        float scale = Math.min(availW / bw, availH / bh);
        Matrix base = new Matrix();
        base.setScale(scale, scale);
        base.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        mDrawMatrix.set(base);
        // postConcat puts the gesture zoom and pan after the fit, so their pivots and offsets are
        // in view pixels.
        mDrawMatrix.postConcat(mUserMatrix);
        mImageRect.set(0, 0, bw, bh);
        // mImageRect is the bitmap's bounds mapped to where they land on screen.
        mDrawMatrix.mapRect(mImageRect);
    }

    // ---- touch steps, driven by RemoveWrinkleOnTouchListener ----

    public void setDownPoint(float x, float y) {
        mShowPenCircle = false;
        mTouchX = x;
        mTouchY = y;
        mPath.reset();
        mPath.moveTo(x, y);
        // A new stroke starts unarmed; a tap that never reaches markDrawing sends no mask.
        mDrawing = false;
        invalidate();
    }

    public void markDrawing() {
        mDrawing = true;
    }

    public void setTouchPoint(float x, float y) {
        mPath.lineTo(x, y);
        mTouchX = x;
        mTouchY = y;
        mTouching = true;
        invalidate();
    }

    public void setTouching(boolean touching) {
        this.mTouching = touching;
        invalidate();
    }

    /** The finger lifted after painting: the stroke goes to the callback as a mask. */
    public void getUpPoint() {
        // A mask is made only with an image, a callback and an armed stroke. The path is not
        // cleared here, so the stroke stays drawn until the next down or clearPath.
        if (mBitmap == null || mCallback == null || !mDrawing) {
            return;
        }
        Matrix inverse = new Matrix();
        // A degenerate draw matrix has no inverse, so no mask can be mapped and none is sent.
        if (!mDrawMatrix.invert(inverse)) {
            return;
        }
        Path imagePath = new Path(mPath);
        // Moves the stroke from view pixels to bitmap pixels.
        imagePath.transform(inverse);
        // A fresh transparent bitmap the size of the image per stroke; only the painted stroke is
        // white.
        Bitmap mask = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        // mapRadius turns the view-pixel pen radius into image pixels; doubling gives the stroke
        // width. E.g. pen 36 px at draw scale 0.432 gives radius about 83.3 and width about 166.7
        // image pixels.
        paint.setStrokeWidth(inverse.mapRadius(mPenSize) * 2);
        new Canvas(mask).drawPath(imagePath, paint);
        mCallback.onRemoveWrinkle(mask);
    }

    /** A second finger came down while painting: the stroke is dropped. */
    public void getDoubleDownPoint() {
        // clearPath also clears mDrawing, so the finger lifting later sends no mask.
        clearPath();
    }

    public void startScaling() {
        mScaling = true;
    }

    public void finishScaling() {
        mScaling = false;
        invalidate();
    }

    public void resetTouchState() {
        mTouching = false;
        mScaling = false;
    }

    public void setScalePivot(float x, float y) {
        mPivotX = x;
        mPivotY = y;
    }

    public void postScale(float px, float py, float sx, float sy) {
        // Scales about (px, py) in view pixels; updateMatrix then rebuilds mDrawMatrix and
        // mImageRect.
        mUserMatrix.postScale(sx, sy, px, py);
        updateMatrix();
        invalidate();
    }

    public void postTranslate(float dx, float dy) {
        mUserMatrix.postTranslate(dx, dy);
        updateMatrix();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mDrawMatrix, mBitmapPaint);
        // The path is in view coordinates and does not follow the gesture matrix, so it is hidden
        // while a pinch is running.
        if (!mPath.isEmpty() && !mScaling) {
            // Width is twice the radius, so the stroke is as wide as the pen circle.
            mStrokePaint.setStrokeWidth(mPenSize * 2f);
            // Erase strokes show as half-transparent white; remove and pen-size modes use
            // half-transparent orange.
            mStrokePaint.setColor(mMode == Mode.ERASE ? Color.argb(128, 255, 255, 255) : Color.argb(128, 255, 129, 60));
            canvas.drawPath(mPath, mStrokePaint);
        }
        // The centred preview circle wins over the finger circle; setDownPoint turns the preview
        // off.
        if (mShowPenCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mPenSize, mCirclePaint);
        } else if (mTouching && !mScaling) {
            canvas.drawCircle(mTouchX, mTouchY, mPenSize, mCirclePaint);
        }
    }
}
