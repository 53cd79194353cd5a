package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The opening cover with a ripple: a hole opens from the shutter button (centred horizontally,
 * radius above the bottom padding) until the preview shows through the whole screen.
 */
public class CameraOpenRippleView extends CameraOpenAnimView {
    private final Path hole = new Path();
    private int radius;
    private int paddingBottom;

    public CameraOpenRippleView(Context context, int color, int iconRes) {
        super(context, color, iconRes);
    }

    /** Radius of the shutter button the ripple starts from. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Distance from the bottom edge to the lower edge of the shutter button. */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    protected void onProgress(float progress) {
        // the hole grows; the cover itself stays opaque
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() - paddingBottom - radius;
        float far = (float) Math.hypot(Math.max(cx, getWidth() - cx), Math.max(cy, getHeight() - cy));
        float r = radius + (far - radius) * progress;
        canvas.save();
        if (progress > 0f) {
            hole.reset();
            hole.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.clipOutPath(hole);
        }
        canvas.drawColor(color);
        canvas.restore();
        if (progress == 0f) {
            drawIcon(canvas, cx, getHeight() / 2);
        }
    }
}
