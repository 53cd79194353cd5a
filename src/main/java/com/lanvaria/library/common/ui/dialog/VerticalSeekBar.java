/*
 * The bar is turned upright by swapping width and height on the way into the superclass's measure
 * and size code, and by rotating the canvas before the stock drawing. Touches are handled here
 * instead of by SeekBar: the y position is turned into progress, and the listener hears start,
 * change and stop itself.
 */
package com.lanvaria.library.common.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: minimum at the bottom, maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept so touch handling can call the listener and put it back after detaching it.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the superclass lays the track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with swapped specs so the bar's natural length becomes its height, then the
        // result is swapped back to fit the upright view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by -height maps the horizontal drawing onto the upright
        // view, with the start of the track at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size logic with swapped sizes places the thumb again for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void updateFromTouch(MotionEvent event) {
        // The track length is the height inside the padding; zero or less ignores the touch.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
        // Example: min 0, max 100, track 200 and a touch 50 below the top padding give 0 +
        // round(100 × 150 / 200) = 75.
        int progress = getMin() + Math.round((getMax() - getMin()) * (height - y) / height);
        if (progress != getProgress()) {
            // Detached so the superclass does not report the change as not from the user; the
            // listener is told once below with fromUser true.
            super.setOnSeekBarChangeListener(null);
            super.setProgress(progress);
            super.setOnSeekBarChangeListener(mListener);
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, true);
            }
        }
    }
}
