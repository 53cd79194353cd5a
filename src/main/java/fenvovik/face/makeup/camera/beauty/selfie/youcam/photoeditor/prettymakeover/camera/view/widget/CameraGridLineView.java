/*
 * Keeps two margins set from outside. On each draw it splits the width, and the height between the
 * margins, into thirds, drawing two vertical and two horizontal lines.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the rule-of-thirds grid over the preview, between a top and a bottom margin (the area the
 * preview really covers).
 */
public class CameraGridLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int marginTop;
    private int marginBottom;

    public CameraGridLineView(Context context) {
        this(context, null);
    }

    public CameraGridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraGridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x99 is 153 of 255, so the white is about 60% opaque.
        paint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
        // Density is pixels per dp, so the line is about 1 dp wide and never thinner than 1 pixel.
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setMargin(int top, int bottom) {
        // Does not invalidate the view, so new margins appear on the next draw.
        marginTop = top;
        marginBottom = bottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    /** Height of the grid area: the view height less both margins. */
    public int getGridHeight() {
        // Clamped at 0 when the margins exceed the height. For example, a height of 1000 with
        // margins 100 and 200 gives 700.
        return Math.max(0, getHeight() - marginTop - marginBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getGridHeight();
        // Nothing is drawn before layout, or when the margins leave no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 1; i < 3; i++) {
            // With a width of 900 and that 700-pixel grid, x is 300 then 600, and y is 100 + 233.3
            // then 100 + 466.7.
            float x = width * i / 3f;
            canvas.drawLine(x, marginTop, x, marginTop + height, paint);
            float y = marginTop + height * i / 3f;
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
