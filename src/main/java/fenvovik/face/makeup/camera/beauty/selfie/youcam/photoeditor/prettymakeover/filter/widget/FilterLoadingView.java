/*
 * Draws a circular progress ring centred in the largest square that fits the view. A translucent
 * white track circle sits under a round-capped white arc that starts at the top and sweeps
 * clockwise in proportion to the progress. setProgress clamps the value and asks for a redraw.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A download progress ring: a grey track and a white arc for the percentage done. */
public class FilterLoadingView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public FilterLoadingView(Context context) {
        this(context, null);
    }

    public FilterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 3dp stroke is converted to pixels, for example 9px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** 0 to 100; values outside are clamped. */
    public void setProgress(int progress) {
        // Clamps out-of-range values, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view.
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        // For a 200x100 view with a 9px stroke, size is 100 and inset is 4.5. That gives left 54.5
        // and top 4.5, with right 145.5 and bottom 95.5.
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees starts at twelve o'clock, and a positive sweep runs clockwise, so progress
        // 25 gives a 90 degree arc. useCenter false draws only the arc, not a wedge.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, progressPaint);
    }
}
