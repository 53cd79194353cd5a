/*
 * Draws its image through a BitmapShader, clipped either to a circle or to a rounded rectangle
 * whose chosen corners can be squared off, with an optional circular stroke border.
 * setImageDrawable turns the drawable into a bitmap, and onSizeChanged records the bounds and
 * corner squares. Both then call updateShader, which does nothing until a bitmap and a non-zero
 * size both exist, so whichever arrives last builds the shader. updateShader sizes the border and
 * image areas and hands over to updateShaderMatrix, which scales and centres the bitmap to fill
 * that area.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CircleImageView extends AppCompatImageView {

    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_WIDTH = 2;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_CORNER_RADIUS = 0;

    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    /**
     * Starts at 0, so no border is stroked unless the attribute or setBorderWidth gives a width.
     */
    private int borderWidth = DEFAULT_CORNER_RADIUS;
    private Bitmap image;
    private BitmapShader shader;
    private int imageWidth;
    private int imageHeight;

    /**
     * circleRadius clips the image and borderRadius is the stroke's centre line; updateShader
     * recomputes both.
     */
    private float circleRadius;
    private float borderRadius;

    private ColorFilter currentColorFilter;

    private RectF rect;
    private boolean circle = false;
    private int cornerRadius = 0;

    /**
     * A false corner flag makes onDraw paint a square over that corner, undoing the rounding
     * there; the constructor defaults all four to true.
     */
    private boolean topLeftRounded;
    private boolean bottomLeftRounded;
    private boolean topRightRounded;
    private boolean bottomRightRounded;

    private RectF topLeftRect;
    private RectF bottomLeftRect;
    private RectF topRightRect;
    private RectF bottomRightRect;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index from the CircleImageView styleable, and the array is
        // recycled straight after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(1, DEFAULT_CORNER_RADIUS);
        borderColor = a.getColor(0, DEFAULT_BORDER_COLOR);
        cornerRadius = a.getDimensionPixelSize(10, DEFAULT_CORNER_RADIUS);
        circle = a.getBoolean(4, false);
        topLeftRounded = a.getBoolean(6, true);
        bottomLeftRounded = a.getBoolean(5, true);
        topRightRounded = a.getBoolean(9, true);
        bottomRightRounded = a.getBoolean(8, true);
        a.recycle();
    }

    /**
     * A BitmapDrawable gives its own bitmap. A ColorDrawable has no intrinsic size, so it is
     * painted into a 2x2 bitmap that the shader matrix later scales over the area. Any other
     * drawable is rendered at its intrinsic size. A size of 0 or less makes createBitmap throw
     * IllegalArgumentException; that or an OutOfMemoryError returns null, and the view then draws
     * nothing.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap uniformly so it covers the target area, then centres the overflow. For
     * example, a 200x100 bitmap in a 100x100 area gives 200*100 > 100*100, so scale = 100/100 = 1
     * and dx = (100 - 200) / 2 = -50, cropping 50 px from each side.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        float width = drawableRect.width();
        float height = drawableRect.height();
        // In circle mode, the target is the largest centred square, so the bitmap fills the circle
        // rather than the whole rectangle.
        if (circle) {
            height = width = Math.min(width, height);
        }
        final ImageView.ScaleType scaleType = getScaleType();
        if (imageWidth * height > imageHeight * width) {
            scale = height / (float) imageHeight;
            dx = (width - imageWidth * scale) * 0.5f;
        } else {
            scale = width / (float) imageWidth;
            dy = (height - imageHeight * scale) * 0.5f;
        }

        // FIT_START drops the centring offset and FIT_END doubles it, aligning the crop to the
        // start or end edge; other scale types stay centred.
        if (scaleType == ImageView.ScaleType.FIT_START) {
            dx = 0;
            dy = 0;
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            dx = dx * 2;
            dy = dy * 2;
        }


        // Centres the circle-mode square inside drawableRect; for example, a 100x60 area uses
        // 60x60 and adds dx = (100 - 60) / 2 = 20. Outside circle mode this adds 0.
        dx += (drawableRect.width() - width) / 2.0f;
        dy += (drawableRect.height() - height) / 2.0f;
        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        // The offset is cast to whole pixels and shifted by borderWidth, because drawableRect
        // starts that far inside the view.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        if (circle) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, imagePaint);
        } else {

            // The full rounded rectangle is drawn first, and the corner squares below then cover
            // the rounding at corners whose flag is false.
            if (rect != null) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, imagePaint);
            }

            if (!topLeftRounded && topLeftRect != null) {
                canvas.drawRect(topLeftRect, imagePaint);
            }
            if (!topRightRounded && topRightRect != null) {
                canvas.drawRect(topRightRect, imagePaint);
            }
            if (!bottomLeftRounded && bottomLeftRect != null) {
                canvas.drawRect(bottomLeftRect, imagePaint);
            }
            if (!bottomRightRounded && bottomRightRect != null) {
                canvas.drawRect(bottomRightRect, imagePaint);
            }
        }

        // The border is a circle centred on the view in both modes, and it is stroked only for a
        // non-zero width.
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each corner square is cornerRadius on a side and is pinned to one corner of the new
        // bounds; all four are rebuilt on every size change.
        rect = new RectF(0, 0, w, h);

        topLeftRect = new RectF(0, 0, cornerRadius, cornerRadius);
        bottomLeftRect = new RectF(0, rect.bottom - cornerRadius, cornerRadius, rect.bottom);
        topRightRect = new RectF(rect.right - cornerRadius, 0, rect.right, cornerRadius);
        bottomRightRect = new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right, rect.bottom);

        updateShader();
    }


    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        // Only the border paint changes, so a redraw is enough and the shader is left alone.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // The width changes the border radius, the image area and the shader offset, so the whole
        // shader is rebuilt.
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are compared by reference, and the filter goes on the image paint only, not on
        // the border.
        if (cf == currentColorFilter) {
            return;
        }

        currentColorFilter = cf;
        imagePaint.setColorFilter(currentColorFilter);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        updateShader();
    }

    private void updateShader() {
        // Returns early before layout or without a bitmap; onSizeChanged or setImageDrawable calls
        // it again once both exist.
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        borderRect.set(0, 0, getWidth(), getHeight());
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // whole stroke inside the view; for example, 100x80 with width 4 gives min(38, 48) = 38.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        // The image area is the view inset by borderWidth on each side, so the same 100x80 view
        // gives 92x72 and circleRadius = min(36, 46) = 36.
        drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        updateShaderMatrix();
        invalidate();
    }
}
