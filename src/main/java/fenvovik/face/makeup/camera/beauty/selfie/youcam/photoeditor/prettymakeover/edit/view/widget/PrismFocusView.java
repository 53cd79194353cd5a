/*
 * Draws a ring whose centre and radius the user adjusts through onTouch: one finger drags it
 * within the view, and a two-finger pinch scales the radius between MIN_RADIUS_DP and the larger
 * view side. The centre starts unset and is placed in the view's middle on first use, because the
 * size is unknown at construction. The listener gets a copy of the centre in view pixels only when
 * a gesture actually changed it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The prism tool's focus ring: the area inside stays sharp. One finger moves it, two fingers
 * resize it; the listener hears when a gesture has changed it. The GL tool reports its own focus
 * in bitmap pixels through updateFocus.
 */
public class PrismFocusView extends View {

    public interface OnFocusChangeListener {
        void onFocusChanged(PointF focus);
    }

    private static final float MIN_RADIUS_DP = 24f;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMinRadius;
    /**
     * (-1, -1) marks the centre as unset. ensureCenter replaces it on first use, and onDraw skips
     * drawing while it is unset.
     */
    private final PointF mCenter = new PointF(-1, -1);
    private float mDefaultRadius;
    private float mRadius;
    private boolean mShowing;
    private boolean mChanged;
    private float mLastX;
    private float mLastY;
    private float mLastDistance;
    private OnFocusChangeListener mListener;

    public PrismFocusView(Context context) {
        this(context, null);
    }

    public PrismFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = MIN_RADIUS_DP * density;
        mDefaultRadius = 100 * density;
        mRadius = mDefaultRadius;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(Color.WHITE);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.mListener = listener;
    }

    public void setDefaultRadius(float radius) {
        this.mDefaultRadius = radius;
        this.mRadius = radius;
    }

    public float getCurrentRadius() {
        return mRadius;
    }

    /** The ring's centre in view pixels. */
    public PointF getCenter() {
        ensureCenter();
        return mCenter;
    }

    private void ensureCenter() {
        if (mCenter.x < 0 || mCenter.y < 0) {
            mCenter.set(getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** Shows the ring (while a control is pressed). */
    public void startFocus() {
        ensureCenter();
        mShowing = true;
        invalidate();
    }

    public void endFocus() {
        mShowing = false;
        invalidate();
    }

    public void hideFocus() {
        endFocus();
    }

    /** Back to the default radius in the middle of the view. */
    public void resetFocus() {
        mRadius = mDefaultRadius;
        mCenter.set(getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /** The GL tool's focus: (x, y) in bitmap pixels, ratio bitmap pixels per view pixel. */
    public void updateFocus(float ratio, float x, float y) {
        if (ratio <= 0) {
            return;
        }
        // Bitmap pixels are divided by the ratio to give view pixels, so (800, 600) at ratio 2
        // becomes (400, 300).
        mCenter.set(x / ratio, y / ratio);
        mShowing = true;
        invalidate();
    }

    /** Moves (one finger) or resizes (two fingers) the ring. */
    public boolean onTouch(MotionEvent event) {
        ensureCenter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mShowing = true;
                mChanged = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining pointer out of the first two becomes the drag anchor. The distance
                // is cleared, so the next two-finger move only records a distance before scaling
                // resumes.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                mLastDistance = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // The radius scales by the change in finger spread, ignoring spreads of 10 px
                    // or less that would give jumpy ratios. With radius 100 and a spread going
                    // from 200 to 250, the radius becomes 125, clamped between the minimum and the
                    // larger view side.
                    if (mLastDistance > 10f && d > 10f) {
                        mRadius = Math.max(mMinRadius, Math.min(Math.max(getWidth(), getHeight()), mRadius * d / mLastDistance));
                        mChanged = true;
                    }
                    mLastDistance = d;
                } else {
                    mCenter.offset(event.getX() - mLastX, event.getY() - mLastY);
                    // Each axis of the centre is kept within the view.
                    mCenter.x = Math.max(0, Math.min(getWidth(), mCenter.x));
                    mCenter.y = Math.max(0, Math.min(getHeight(), mCenter.y));
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mChanged = true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement reports nothing. The ring stays shown after the gesture
                // until endFocus or hideFocus.
                if (mChanged && mListener != null) {
                    mListener.onFocusChanged(new PointF(mCenter.x, mCenter.y));
                }
                mChanged = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowing || mCenter.x < 0) {
            return;
        }
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mRingPaint);
    }
}
