/*
 * Draws a bitmap fitted inside the view and, while cut mode is on, a crop frame with the image
 * outside it shaded. The frame is stored in image pixels. mMatrix maps image pixels to view pixels
 * for drawing and hit tests, and mInverse turns finger movement back into image pixels for
 * moveClip and resizeClip. updateMatrix needs both the bitmap and the view size, so setBitmap and
 * onSizeChanged each call it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop canvas: the photo fitted in the view and, in cut mode, a crop frame over it. The frame
 * is moved by dragging inside it and resized by its corners, keeping the chosen ratio (0:0 is
 * free). The frame is kept in image pixels; getCutViewRect gives it as fractions of the image.
 */
public class CanvasView extends View {

    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_RESIZE = 2;

    /** Smallest frame side, in image pixels. */
    private static final float MIN_CLIP = 80f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * Serves as the reach of a corner handle in view pixels and, halved, as the margin kept round
     * the fitted image. It is 24 dp, so 72 px at density 3.
     */
    private final float mTouchSlop;

    private Bitmap mBitmap;
    private final RectF mImageRect = new RectF();
    private final RectF mClipRect = new RectF();
    private boolean mCutMode;
    private int mRatioX;
    private int mRatioY;
    private int mMode = MODE_NONE;
    private boolean mTouching;
    private int mCorner = -1;
    private float mLastX;
    private float mLastY;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mShadePaint.setColor(Color.argb(153, 0, 0, 0));
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (bitmap != null) {
            mImageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The frame is reset to the whole image only while it is still empty, so a frame set
            // earlier through setClipImageRect is kept.
            if (mClipRect.isEmpty()) {
                mClipRect.set(mImageRect);
            }
        }
        updateMatrix();
        invalidate();
    }

    /** The frame in image pixels. */
    public void setClipImageRect(RectF rect) {
        mClipRect.set(rect);
        mClipRect.intersect(mImageRect);
        invalidate();
    }

    public void setIsCutMode(boolean cutMode) {
        this.mCutMode = cutMode;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public boolean getIsTouch() {
        return mTouching;
    }

    /**
     * Sets the largest centred frame of ratio x:y (0:0 keeps the frame free). False when the image
     * is too small for it.
     */
    public boolean trySetClipRatio(int ratioX, int ratioY) {
        if (mBitmap == null) {
            return false;
        }
        mRatioX = ratioX;
        mRatioY = ratioY;
        if (ratioX <= 0 || ratioY <= 0) {
            return true;
        }
        float w = mImageRect.width();
        float h = mImageRect.height();
        // Start from the full width and take the height from the ratio, then fit the height
        // instead if that is too tall. For a 1000 x 800 image, 16:9 gives 1000 x 562.5, while 1:1
        // first gives 1000 x 1000 and so becomes 800 x 800, centred as (100, 0, 900, 800).
        float ratio = ratioX / (float) ratioY;
        float cw = w;
        float ch = cw / ratio;
        if (ch > h) {
            ch = h;
            cw = ch * ratio;
        }
        // The frame is too small for the minimum side, so the ratio falls back to free and the
        // frame is left unchanged.
        if (cw < MIN_CLIP || ch < MIN_CLIP) {
            mRatioX = 0;
            mRatioY = 0;
            return false;
        }
        mClipRect.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
        invalidate();
        return true;
    }

    /** Whether the frame is smaller than the whole image. */
    public boolean isClipChanged() {
        // A difference under one pixel on every side counts as no change, so float rounding after
        // dragging back to the edges does not report a crop.
        return mBitmap != null && (Math.abs(mClipRect.left - mImageRect.left) >= 1
                || Math.abs(mClipRect.top - mImageRect.top) >= 1
                || Math.abs(mClipRect.right - mImageRect.right) >= 1
                || Math.abs(mClipRect.bottom - mImageRect.bottom) >= 1);
    }

    /** The frame as fractions (0..1) of the image. */
    public RectF getCutViewRect() {
        float w = mImageRect.width();
        float h = mImageRect.height();
        // Without image bounds this returns the full image and avoids dividing by zero. Otherwise
        // a frame of (100, 0, 900, 800) on a 1000 x 800 image gives (0.1, 0, 0.9, 1).
        if (w <= 0 || h <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF(mClipRect.left / w, mClipRect.top / h, mClipRect.right / w, mClipRect.bottom / h);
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
        // For a 1080 x 1000 view with a 72 px slop, the space is 1008 x 928. A 2000 x 1000 bitmap
        // gets scale min(0.504, 0.928) = 0.504, is drawn 1008 x 504, and is shifted by (36, 248).
        float pad = mTouchSlop / 2f;
        float availW = getWidth() - 2 * pad;
        float availH = getHeight() - 2 * pad;
        float scale = Math.min(availW / mBitmap.getWidth(), availH / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mCutMode) {
            return;
        }
        RectF image = new RectF(mImageRect);
        mMatrix.mapRect(image);
        RectF clip = new RectF(mClipRect);
        mMatrix.mapRect(clip);
        Path shade = new Path();
        // With even-odd filling the overlap of the two rectangles drops out, so only the image
        // outside the frame is darkened (black at alpha 153 of 255).
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(clip, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);
        canvas.drawRect(clip, mFramePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCutMode || mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                RectF clip = new RectF(mClipRect);
                mMatrix.mapRect(clip);
                // Corners are tested before the frame's inside, so a touch within the slop of a
                // corner resizes even just outside the frame. Any other touch outside the frame
                // sets MODE_NONE, and moves then do nothing.
                mCorner = cornerAt(clip, x, y);
                if (mCorner >= 0) {
                    mMode = MODE_RESIZE;
                } else if (clip.contains(x, y)) {
                    mMode = MODE_MOVE;
                } else {
                    mMode = MODE_NONE;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] d = {x - mLastX, y - mLastY};
                // mapVectors applies scale but not translation, so a finger step becomes an image
                // step: at scale 0.5, 10 px on screen moves the frame 20 image pixels.
                mInverse.mapVectors(d);
                if (mMode == MODE_MOVE) {
                    moveClip(d[0], d[1]);
                } else if (mMode == MODE_RESIZE) {
                    resizeClip(d[0], d[1]);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mMode = MODE_NONE;
                mCorner = -1;
                return true;
            default:
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 when no corner is near. */
    private int cornerAt(RectF clip, float x, float y) {
        // The first corner within the slop on both axes wins, so on a frame smaller than the slop
        // the top-left corner takes precedence.
        float[][] corners = {{clip.left, clip.top}, {clip.right, clip.top},
                {clip.right, clip.bottom}, {clip.left, clip.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= mTouchSlop && Math.abs(corners[i][1] - y) <= mTouchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void moveClip(float dx, float dy) {
        // Each delta is clamped to the room between the frame and the image edge, so the frame
        // stops at the border at its full size. With the frame's left at 10 and the image's at 0,
        // dx = -30 becomes -10.
        dx = Math.max(mImageRect.left - mClipRect.left, Math.min(mImageRect.right - mClipRect.right, dx));
        dy = Math.max(mImageRect.top - mClipRect.top, Math.min(mImageRect.bottom - mClipRect.bottom, dy));
        mClipRect.offset(dx, dy);
    }

    private void resizeClip(float dx, float dy) {
        RectF r = new RectF(mClipRect);
        boolean left = mCorner == 0 || mCorner == 3;
        boolean top = mCorner == 0 || mCorner == 1;
        if (left) {
            r.left = Math.max(mImageRect.left, Math.min(r.right - MIN_CLIP, r.left + dx));
        } else {
            r.right = Math.min(mImageRect.right, Math.max(r.left + MIN_CLIP, r.right + dx));
        }
        if (top) {
            r.top = Math.max(mImageRect.top, Math.min(r.bottom - MIN_CLIP, r.top + dy));
        } else {
            r.bottom = Math.min(mImageRect.bottom, Math.max(r.top + MIN_CLIP, r.bottom + dy));
        }
        if (mRatioX > 0 && mRatioY > 0) {
            // Keep the ratio: the height follows the width, and both shrink if that leaves the image.
            float ratio = mRatioX / (float) mRatioY;
            // The width decides the height, which is applied from the fixed opposite edge. For
            // example, 16:9 with a width of 320 gives a height of 180.
            float h = r.width() / ratio;
            if (top) {
                r.top = r.bottom - h;
            } else {
                r.bottom = r.top + h;
            }
            // If the ratio-bound height would leave the image or fall below MIN_CLIP, the whole
            // step, width included, is dropped and the frame stays as it was.
            if (r.top < mImageRect.top || r.bottom > mImageRect.bottom || r.height() < MIN_CLIP) {
                return;
            }
        }
        mClipRect.set(r);
    }
}
