/*
 * Draws a warm radial glow with an oval mark at a centre that the user drags with one finger.
 * handleTouch must be fed the touch events, since the view does not override onTouchEvent. The
 * setters only store values, so callers call refresh to redraw, and the listener receives the
 * centre in view pixels when the finger lifts.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The relight tool's light source: a glowing spot with a lamp mark the user drags over the photo.
 * When a drag ends the listener gets the new centre, in view coordinates.
 */
public class LightSourceView extends View {

    public interface OnLightSourceChangedListener {
        void onLightSourceChanged(float centerX, float centerY);
    }

    private final Paint mGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mCenterX;
    private float mCenterY;
    private float mWidth;
    private float mHeight;
    private float mAlpha = 1f;
    private float mDownX;
    private float mDownY;
    private float mDownCenterX;
    private float mDownCenterY;
    private OnLightSourceChangedListener mListener;

    public LightSourceView(Context context) {
        this(context, null);
    }

    public LightSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mMarkPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    /** 0..1, the opacity of the glow and mark. */
    public void setPaintAlpha(float alpha) {
        this.mAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    /**
     * Like setRadius and setSize, this does not redraw the view; refresh does.
     */
    public void setCenter(float x, float y) {
        this.mCenterX = x;
        this.mCenterY = y;
    }

    /** Half width and half height of the lamp mark. */
    public void setSize(float width, float height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setOnLightSourceChangedListener(OnLightSourceChangedListener listener) {
        this.mListener = listener;
    }

    public void refresh() {
        invalidate();
    }

    /** Drags the light with the finger and reports the new centre when the finger lifts. */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The finger and centre positions at touch-down are kept, so the light moves by
                // the finger's offset instead of jumping under the finger.
                mDownX = event.getX();
                mDownY = event.getY();
                mDownCenterX = mCenterX;
                mDownCenterY = mCenterY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each axis is kept within the view's bounds.
                mCenterX = clamp(mDownCenterX + event.getX() - mDownX, getWidth());
                mCenterY = clamp(mDownCenterY + event.getY() - mDownY, getHeight());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP reports; the intermediate moves only redraw.
                if (mListener != null) {
                    mListener.onLightSourceChanged(mCenterX, mCenterY);
                }
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float value, int max) {
        // Before layout the size is 0, so the value is returned unclamped.
        return max <= 0 ? value : Math.max(0, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        // Full opacity gives the glow alpha 160 of 255 and the mark alpha 255. The shader is
        // rebuilt on each draw because the gradient is fixed to the current centre and radius.
        int alpha = Math.round(mAlpha * 160);
        mGlowPaint.setShader(new RadialGradient(mCenterX, mCenterY, mRadius,
                Color.argb(alpha, 255, 244, 214), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mGlowPaint);
        mMarkPaint.setAlpha(Math.round(mAlpha * 255));
        // The oval's half-axes are a quarter of the set size or, when no size is set, a share of
        // the radius. At radius 120 that is 20 by 30, so the oval is 40 wide and 60 tall.
        float w = mWidth > 0 ? mWidth / 4f : mRadius / 6f;
        float h = mHeight > 0 ? mHeight / 4f : mRadius / 4f;
        canvas.drawOval(new RectF(mCenterX - w, mCenterY - h, mCenterX + w, mCenterY + h), mMarkPaint);
    }
}
