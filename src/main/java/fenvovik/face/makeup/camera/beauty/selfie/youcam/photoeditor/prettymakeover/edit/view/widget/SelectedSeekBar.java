/*
 * Swaps the seek bar's thumb drawable when progress lands on a chosen "none" value and swaps it
 * back once progress leaves it. The special thumb comes from the first attribute of the
 * SelectedSeekBar styleable, which is read once at construction. The normal thumb is the sb_thumb
 * drawable. Thumb checks run from setNoneProgress and from a wrapper listener that
 * setOnSeekBarChangeListener installs, so if that setter is never called, dragging never changes
 * the thumb.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * 识别SeekBar是否滑到"无"
 */

public class SelectedSeekBar extends SeekBar {
    public static final int MIN_PROGRESS = 0;
    public static final int MAX_PROGRESS = 100;
    private static final String TAG = "SelectedSeekBar";
    private Paint paint;
    private int thumbResId;
    private boolean isSelectedThumb;
    /**
     * Defaults to 100, so without a call to setNoneProgress the special thumb shows only at full
     * progress.
     */
    private int noneProgress = MAX_PROGRESS;

    public void setNoneProgress(int noneProgress) {
        this.noneProgress = noneProgress;
        // Re-checks the current progress at once so a new none value takes effect without waiting
        // for the next move; e.g. at progress 0, setNoneProgress(0) swaps in the special thumb
        // immediately.
        invalidate();
        updateThumb(getProgress());
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener onSeekBarChangeListener) {
        // Wraps the caller's listener, which may be null. The wrapper forwards each callback when
        // a listener is present and always runs the thumb check on progress changes, including
        // changes set from code.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(seekBar, progress, b);
                }
                /*显示到无位置时thumb需改变*/
                updateThumb(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public SelectedSeekBar(Context context) {
        this(context, null);
    }

    public SelectedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectedSeekBar);
        // Index 0 is the first attribute of the styleable; 0 is returned when the attribute is
        // absent.
        thumbResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    private void updateThumb(int progress) {
        // Example with noneProgress 100: moving to 100 loads the special thumb and sets the flag,
        // and moving to 99 restores sb_thumb and clears it. Later moves away from 100 skip both
        // branches, so the drawable is not reloaded on every change.
        if (progress == noneProgress) {
            setThumb(getResources().getDrawable(thumbResId));
            // setThumb recomputes the thumb offset from the new drawable, so the offset is pinned
            // back to 0 after each swap.
            setThumbOffset(0);
            isSelectedThumb = true;
        } else if (isSelectedThumb) {
            setThumb(getResources().getDrawable(R.drawable.sb_thumb));
            setThumbOffset(0);
            isSelectedThumb = false;
        }
    }

}
