package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.widget.SeekBar;

/**
 * A SeekBar that gives a short haptic tick when the user drags the thumb across the middle or
 * onto either end.
 */
public class VibratorSeekbar extends SeekBar {

    public VibratorSeekbar(Context context) {
        this(context, null);
    }

    public VibratorSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VibratorSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** While dragging: ticks when the thumb reaches the middle or an end it was not on. */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        int before = getProgress();
        boolean handled = super.onTouchEvent(event);
        int after = getProgress();
        if (before != after && crossesMark(before, after)) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        return handled;
    }

    private boolean crossesMark(int before, int after) {
        int middle = (getMin() + getMax()) / 2;
        boolean crossedMiddle = (before - middle) * (after - middle) <= 0 && after != before
                && before != middle;
        boolean reachedEnd = (after == getMax() || after == getMin()) && before != after;
        return crossedMiddle || reachedEnd;
    }
}
