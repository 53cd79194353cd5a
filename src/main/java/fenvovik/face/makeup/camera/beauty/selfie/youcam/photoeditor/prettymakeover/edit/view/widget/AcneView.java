package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.AcneOnTouchListener;

/**
 * Shows the photo for the acne tool, fitted like the edit surface and zoomable with two fingers.
 * A tap (through AcneOnTouchListener, with its magnifier) marks a round spot; the view hands the
 * spot as an image-sized mask to its listener, which removes it.
 */
public class AcneView extends View implements MagnifierView.Source {

    public interface OnAcneListener {
        /** mask is as large as the image, opaque where the spot is; x and y are 0..1. */
        void onQuDou(Bitmap mask, float normalX, float normalY);
    }

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mUserMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private final float mPenRadius;
    private final MagnifierView mMagnifierView;
    private final AcneOnTouchListener mTouchListener;

    private Bitmap mBitmap;
    private float[] mProjection;
    private OnAcneListener mListener;
    private boolean mShowPen;
    private boolean mTouching;
    private boolean mScaling;
    private boolean mRemoving;
    private float mTouchX;
    private float mTouchY;
    private float mPivotX;
    private float mPivotY;

    public AcneView(Context context) {
        this(context, null);
    }

    public AcneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPenRadius = 12 * density;
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeWidth(2 * density);
        mPenPaint.setColor(Color.WHITE);
        mMagnifierView = new MagnifierView(context, this);
        mTouchListener = new AcneOnTouchListener(context, this, mMagnifierView);
        setOnTouchListener(mTouchListener);
    }

    /** The edit surface's projection (4x4, column-major); its scale tells how much of the view the image fills. */
    public void setImgProjection(float[] projection) {
        this.mProjection = projection;
        updateMatrix();
    }

    public void setOnAcneListener(OnAcneListener listener) {
        this.mListener = listener;
    }

    public void setAnimEndListener(AcneOnTouchListener.MagnifierCallback callback) {
        mTouchListener.setCallback(callback);
    }

    public void setImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        updateMatrix();
        invalidate();
        mMagnifierView.invalidate();
    }

    @Override
    public Bitmap getImage() {
        return mBitmap;
    }

    @Override
    public Matrix getDrawMatrix() {
        return mDrawMatrix;
    }

    /** Where the image is drawn, in view coordinates; null before an image is set. */
    public RectF getImageRect() {
        return mBitmap == null ? null : mImageRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        float dw = bw * scale;
        float dh = bh * scale;
        if (mProjection != null && mProjection.length >= 6 && mProjection[0] > 0 && mProjection[5] > 0) {
            // The projection maps the image to mProjection[0] x mProjection[5] of the surface's
            // -1..1 range; the same share of this view is used.
            dw = getWidth() * Math.min(1f, mProjection[0]);
            dh = getHeight() * Math.min(1f, mProjection[5]);
            scale = Math.min(dw / bw, dh / bh);
            dw = bw * scale;
            dh = bh * scale;
        }
        Matrix base = new Matrix();
        base.setScale(scale, scale);
        base.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        mDrawMatrix.set(base);
        mDrawMatrix.postConcat(mUserMatrix);
        mImageRect.set(0, 0, bw, bh);
        mDrawMatrix.mapRect(mImageRect);
    }

    public void setScalePivot(float x, float y) {
        mPivotX = x;
        mPivotY = y;
    }

    public void postScale(float px, float py, float sx, float sy) {
        mUserMatrix.postScale(sx, sy, px, py);
        updateMatrix();
        invalidate();
    }

    public void postTranslate(float dx, float dy) {
        mUserMatrix.postTranslate(dx, dy);
        updateMatrix();
        invalidate();
    }

    public void setScaling(boolean scaling) {
        this.mScaling = scaling;
    }

    public void setTouching(boolean touching) {
        this.mTouching = touching;
    }

    public void setShowPen(boolean showPen) {
        this.mShowPen = showPen;
        invalidate();
    }

    public void setTouchPoint(float x, float y) {
        mTouchX = x;
        mTouchY = y;
        invalidate();
    }

    public void setUpPoint(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    /**
     * Marks the spot under (x, y) and hands its mask to the listener. A tap while a removal runs
     * is ignored.
     */
    public void removeAcneAt(float x, float y) {
        if (mBitmap == null || mListener == null || mRemoving) {
            return;
        }
        Matrix inverse = new Matrix();
        if (!mDrawMatrix.invert(inverse)) {
            return;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        float radius = inverse.mapRadius(mPenRadius);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if (point[0] < 0 || point[1] < 0 || point[0] >= w || point[1] >= h) {
            return;
        }
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(mask).drawCircle(point[0], point[1], radius, paint);
        mRemoving = true;
        mListener.onQuDou(mask, point[0] / w, point[1] / h);
    }

    /** The removal has finished: the view takes taps again. */
    public void endRemove() {
        mRemoving = false;
    }

    /** The spot is gone: the magnifier closes and the screen is told (it shows the new image and its buttons). */
    public void refreshAfterRemove() {
        mShowPen = false;
        invalidate();
        mMagnifierView.invalidate();
        mTouchListener.dismissMagnifier();
    }

    public void finishTouch() {
        mShowPen = false;
        mTouching = false;
        invalidate();
    }

    /** Back to the fitted view without pen or zoom. */
    public void clear() {
        mUserMatrix.reset();
        mShowPen = false;
        mTouching = false;
        mScaling = false;
        updateMatrix();
        postInvalidate();
    }

    float getTouchX() {
        return mTouchX;
    }

    float getTouchY() {
        return mTouchY;
    }

    @Override
    public float getPenRadius() {
        return mPenRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mDrawMatrix, mBitmapPaint);
        if (mShowPen && !mScaling) {
            canvas.drawCircle(mTouchX, mTouchY, mPenRadius, mPenPaint);
        }
    }
}
