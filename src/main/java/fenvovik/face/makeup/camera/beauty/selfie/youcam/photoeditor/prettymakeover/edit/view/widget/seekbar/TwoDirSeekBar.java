/*
 * Draws a horizontal track with a filled segment and a white circular thumb, and turns touches
 * into a whole-number progress clamped to [min, max]. The fill runs from the origin fraction to
 * the thumb, so it grows left or right of that point. The mProgress field is shared by drawing
 * (xOf) and touch handling (progressAt, moveTo). On a drag the listener hears onStartTrackingTouch
 * on down, then onProgressChanged whenever the whole value changes. On lift it hears
 * getProgressOnActionUp and then getProgressOnFinally; a cancelled gesture gets only
 * getProgressOnFinally.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider whose bar is filled from an origin (for example the middle of -100..100)
 * towards the thumb, so it can go both ways. Progress is an int in [min, max]; listeners also get
 * it as a float in the same units (35 as 35.0).
 */
public class TwoDirSeekBar extends View {

    public interface OnProgressChangedListener {
        void onStartTrackingTouch();

        void onProgressChanged(boolean fromUser, int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);

        void onProgressDisableTouch();
    }

    /**
     * The track and fill are 2dp round-capped lines and the thumb is a filled circle, all styled
     * in the constructor.
     */
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scales the dp sizes to pixels: the 8dp thumb radius and the 2dp strokes.
     */
    private final float mDensity;

    /**
     * A fraction of the track length, not a progress value, so 0.5 is mid-track whatever min and
     * max are.
     */
    private float mOrigin = 0f;
    private int mMin = 0;
    private int mMax = 100;
    /**
     * After a drag this holds a whole number, since moveTo rounds it; setProgress can leave a
     * fraction such as 35.4, which is drawn there but read back as 35.
     */
    private float mProgress = 0f;
    private OnProgressChangedListener mListener;

    public TwoDirSeekBar(Context context) {
        this(context, null);
    }

    public TwoDirSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDirSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mTrackPaint.setStrokeWidth(2 * mDensity);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mFillPaint.setColor(Color.parseColor("#FF813C"));
        mFillPaint.setStrokeWidth(2 * mDensity);
        mFillPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.WHITE);
    }

    /**
     * origin is where the fill starts, as a fraction of the width (0.5 for -100..100, 0 for
     * 0..100); min and max bound the progress.
     */
    public void setRange(float origin, int min, int max) {
        this.mOrigin = origin;
        this.mMin = min;
        this.mMax = max;
        // Re-clamps so a narrower range keeps the thumb inside: progress 80 under a new range of
        // -50..50 becomes 50, with no listener call.
        mProgress = Math.max(min, Math.min(max, mProgress));
        invalidate();
    }

    /** Moves the thumb; only the user's drags reach the listener (screens set it before their tool exists). */
    public void setProgress(float progress) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        // Math.round rounds halves upward: 35.5 gives 36 and -35.5 gives -35.
        return Math.round(mProgress);
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.mListener = listener;
    }

    /** The progress as a float, in the same units (BeautyMagicFragment takes it as a percent). */
    private float progressFloat() {
        return getProgress();
    }

    private void notifyChanged(boolean fromUser) {
        if (mListener != null) {
            mListener.onProgressChanged(fromUser, getProgress(), progressFloat());
        }
    }

    private float radius() {
        // Both track ends are inset by this radius so the whole thumb circle stays visible at min
        // and max.
        return 8 * mDensity;
    }

    private float xOf(float progress) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // Equal min and max would divide by zero, so the thumb sits at the left end. For
        // -100..100, progress 0 gives t = 0.5, the middle of the track.
        float t = mMax == mMin ? 0 : (progress - mMin) / (float) (mMax - mMin);
        return left + (right - left) * t;
    }

    private float progressAt(float x) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // A track with no width maps every touch to min, and the clamp pins touches past either
        // end. With left 20 and right 220, x 170 gives t 0.75, which is 50 on -100..100.
        float t = right <= left ? 0 : (x - left) / (right - left);
        t = Math.max(0, Math.min(1, t));
        return mMin + t * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb diameter plus vertical padding plus 8dp; resolveSize keeps it
        // within the parent's limit.
        int height = resolveSize((int) (radius() * 2 + getPaddingTop() + getPaddingBottom() + 8 * mDensity), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = xOf(mMin);
        float right = xOf(mMax);
        canvas.drawLine(left, cy, right, cy, mTrackPaint);
        // Derived from the same endpoints as the thumb, so the fill meets the thumb's centre from
        // either side.
        float originX = left + (right - left) * mOrigin;
        float thumbX = xOf(mProgress);
        canvas.drawLine(originX, cy, thumbX, cy, mFillPaint);
        canvas.drawCircle(thumbX, cy, radius(), mThumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Only the down event reports it, so the listener hears once per gesture; returning
            // false means the rest of the gesture never arrives.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mListener != null) {
                mListener.onProgressDisableTouch();
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point is applied first, so both end callbacks report where the finger
                // left.
                moveTo(event.getX());
                if (mListener != null) {
                    mListener.getProgressOnActionUp(getProgress(), progressFloat());
                    mListener.getProgressOnFinally(getProgress(), progressFloat());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.getProgressOnFinally(getProgress(), progressFloat());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int before = getProgress();
        // Snaps the drag to whole steps.
        mProgress = Math.round(progressAt(x));
        invalidate();
        // Comparing whole values means sub-step moves, or a down on the current spot, send no
        // change.
        if (getProgress() != before) {
            notifyChanged(true);
        }
    }
}
