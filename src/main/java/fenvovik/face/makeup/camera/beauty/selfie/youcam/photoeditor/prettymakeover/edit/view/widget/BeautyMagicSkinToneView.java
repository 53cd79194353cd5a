/*
 * Keeps one selected index into the fixed TONES table and draws each tone as a circle, centred in
 * one of eight equal cells across the padded width. A finger lifted over a cell turns its x
 * position into an index and goes through select(). select() is also the path for
 * setSelectedIndex, and it checks the range, redraws and notifies the listener. Taps report
 * fromUser true, calls in code report false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of skin-tone swatches for beauty magic; index 0 is "off". Tapping a swatch selects it and
 * tells the listener, with fromUser true; setSelectedIndex tells it with fromUser false.
 */
public class BeautyMagicSkinToneView extends View {

    public interface OnSkinToneChangeListener {
        void onSkinToneChanged(int index, boolean fromUser);
    }

    /** Swatch colours, from off (grey ring) through cool to warm tones. */
    private static final int[] TONES = {
            Color.TRANSPARENT, 0xFFF6E1D3, 0xFFF1D1BC, 0xFFEAC3A6,
            0xFFE0B08E, 0xFFD39C78, 0xFFC58863, 0xFFB07350};

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Starts at 0, the off swatch, without telling the listener.
     */
    private int mSelectedIndex;
    private OnSkinToneChangeListener mListener;

    public BeautyMagicSkinToneView(Context context) {
        this(context, null);
    }

    public BeautyMagicSkinToneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * mDensity);
    }

    public void setOnSkinToneChangeListener(OnSkinToneChangeListener listener) {
        this.mListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Notifies the listener even when index equals the current selection, because only the
        // touch path skips repeats.
        select(index, false);
    }

    private void select(int index, boolean fromUser) {
        // Out-of-range indexes are dropped silently with no redraw or callback. For example, a tap
        // right of the last cell gives 8.
        if (index < 0 || index >= TONES.length) {
            return;
        }
        mSelectedIndex = index;
        invalidate();
        if (mListener != null) {
            mListener.onSkinToneChanged(index, fromUser);
        }
    }

    private float cellWidth() {
        // Example: width 800 with 16px padding on each side gives 768 / 8 = 96 per cell. Before
        // layout the width is 0, so this returns 0.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) TONES.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent allows it, the height is 40dp, for example 120px at density 3. The width
        // takes whatever the parent offers.
        int height = resolveSize((int) (40 * mDensity), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float cy = getHeight() / 2f;
        // 35% of the smaller of cell width and height. For example, cell 96 and height 120 give a
        // radius of 33.6, which keeps circles inside their cells.
        float radius = Math.min(cell, getHeight()) * 0.35f;
        for (int i = 0; i < TONES.length; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            // The transparent off entry gets no fill, so it shows as a bare ring.
            if (TONES[i] != Color.TRANSPARENT) {
                mFillPaint.setColor(TONES[i]);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            }
            mRingPaint.setColor(i == mSelectedIndex ? 0xFFFF813C : 0x66FFFFFF);
            // The selected ring is drawn 3dp larger than its circle, so it sits outside the fill.
            canvas.drawCircle(cx, cy, radius + (i == mSelectedIndex ? 3 * mDensity : 0), mRingPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the lift selects a swatch. Returning true for every event keeps the gesture coming
        // to this view, up to ACTION_UP.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = cellWidth();
            // Guards against dividing by a zero cell before layout.
            if (cell > 0) {
                // The cast truncates toward zero. A tap in the left padding, say -40 / 96 = -0.4,
                // becomes index 0 rather than being rejected.
                int index = (int) ((event.getX() - getPaddingLeft()) / cell);
                // Tapping the current swatch again sends no callback.
                if (index != mSelectedIndex) {
                    select(index, true);
                }
            }
            // Runs on every lift, even a repeat tap, so click handling and accessibility see each
            // tap.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
