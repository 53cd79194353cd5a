/*
 * Draws the brush preview as a translucent white disc inside a fainter white ring whose outer edge
 * matches the pen size. When the skin circle is turned off, it falls back to the parent's drawing.
 * The paints are built in init and the radii are recomputed on each setPenSize, while the center
 * and the visibility flag come from the parent.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.meitu.library.opengl.widget.UpShowView;
import com.meitu.library.util.display.DensityUtils;

public class SkinUpShowView extends UpShowView {

    /**
     * 2dp, converted to pixels once when the class loads.
     */
    private static final float STROKE_WIDTH = DensityUtils.dpToPx(2.0F);
    private float strokeRadius;
    private float fillRadius;
    private Paint fillPaint;
    private Paint strokePaint;
    private boolean showSkinCircle = true;

    public SkinUpShowView(Context context) {
        super(context);
    }

    public SkinUpShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinUpShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // In the layout editor the paints are left unset.
        if (isInEditMode()) {
            return;
        }
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        // 255 * 0.7 = 178.5, truncated to an alpha of 178; the ring below gets 255 * 0.3 = 76.5,
        // truncated to 76.
        fillPaint.setAlpha((int) (255 * 0.7f));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAlpha((int) (255 * 0.3f));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowing) {
            if (showSkinCircle) {
                // The ring is drawn before the disc, so the disc covers any overlap.
                canvas.drawCircle(centerX, centerY, strokeRadius, strokePaint);
                canvas.drawCircle(centerX, centerY, fillRadius, fillPaint);
            } else {
                super.onDraw(canvas);
            }
        }
    }

    public void setIsShowSkinCircle(boolean isShowSkinCircle) {
        // No redraw is requested here; the change shows on the next draw.
        this.showSkinCircle = isShowSkinCircle;
    }

    @Override
    public void setPenSize(float penSize) {
        super.setPenSize(penSize);
        // A stroke is centered on its radius, so pulling it in by half the width puts the ring's
        // outer edge at penSize, and the disc fills up to the ring's inner edge. For example, with
        // a 6px stroke and penSize 50, the ring spans 44 to 50 and the disc radius is 44.
        strokeRadius = penSize - STROKE_WIDTH / 2;
        fillRadius = penSize - STROKE_WIDTH;
    }

    public void setSkinContentColor(int color) {
        Resources resources = this.getContext().getResources();
        // Takes a color resource id. setColor also replaces the alpha, so the 70% alpha has to be
        // applied again afterwards.
        fillPaint.setColor(resources.getColor(color));
        fillPaint.setAlpha((int) (255 * 0.7f));
    }
}
