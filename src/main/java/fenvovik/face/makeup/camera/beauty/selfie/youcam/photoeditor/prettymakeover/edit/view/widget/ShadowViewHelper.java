/*
 * Gives a view a blurred shadow by putting a ShadowDrawable under its background and padding the
 * view so the shadow has room. The drawable fills a white rectangle or oval with a Paint shadow
 * layer, inset by the blur radius and shifted back by half the offset so shape and shadow stay
 * inside the bounds.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Draws a soft shadow behind a view: the view's background gets a shadow layer of the given
 * colour, blur radius (px) and offset; shape 0 is a rectangle, any other value a circle.
 */
public final class ShadowViewHelper {

    public static final int SHAPE_RECTANGLE = 0;

    private ShadowViewHelper() {
    }

    public static void applyShadow(View view, int shape, int shadowColor, int shadowRadius, int dx, int dy) {
        if (view == null) {
            return;
        }
        // Draws the view in a software layer, where a Paint shadow layer on a drawn shape is
        // rendered.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Drawable shadow = new ShadowDrawable(shape, shadowColor, shadowRadius, dx, dy);
        Drawable background = view.getBackground();
        // The shadow is the bottom layer, so any existing background is drawn over it.
        view.setBackground(background == null ? shadow : new LayerDrawable(new Drawable[]{shadow, background}));
        int pad = shadowRadius;
        // Adds the radius on every side plus the offset on the side the shadow falls toward; e.g.
        // radius 8, dx 0, dy 4 adds 8, 8, 8 and 12. Each call adds to the current padding.
        view.setPadding(view.getPaddingLeft() + pad - Math.min(0, dx), view.getPaddingTop() + pad - Math.min(0, dy),
                view.getPaddingRight() + pad + Math.max(0, dx), view.getPaddingBottom() + pad + Math.max(0, dy));
    }

    private static final class ShadowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mShape;
        private final int mRadius;
        private final int mDx;
        private final int mDy;

        ShadowDrawable(int shape, int color, int radius, int dx, int dy) {
            mShape = shape;
            mRadius = radius;
            mDx = dx;
            mDy = dy;
            // Opaque white fill for the shape itself; the shadow takes the colour given to
            // setShadowLayer.
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setShadowLayer(radius, dx, dy, color);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            // Insetting by the blur radius keeps the blur inside the bounds.
            r.inset(mRadius, mRadius);
            // E.g. 100x100 bounds, radius 8, dx 0, dy 4: the shape is (8,6)-(92,90) and its shadow
            // (8,10)-(92,94), centred in the bounds.
            r.offset(-mDx / 2f, -mDy / 2f);
            if (mShape == SHAPE_RECTANGLE) {
                canvas.drawRect(r, mPaint);
            } else {
                canvas.drawOval(r, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
