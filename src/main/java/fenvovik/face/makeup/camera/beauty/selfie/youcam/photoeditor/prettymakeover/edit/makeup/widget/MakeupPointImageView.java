/*
 * Draws fine-tune points over a fit-centre picture and lets the user drag them. Points are stored
 * in picture pixels. updateMatrix builds the picture-to-view matrix from the ImageView's own
 * matrix plus padding, and also its inverse. onDraw uses the matrix to place the dots, and
 * onTouchEvent uses the inverse to turn a finger position back into picture pixels. A press picks
 * the nearest point within the touch radius, moves drag it, and release ends the drag, with the
 * listener told through onSelected and onCancel. getWeitiaoPosition hands out copies of the
 * points.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.FacialFeatures;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.StringCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.FacePoint;

/**
 * Shows the made-up picture (fit centre) with the fine-tune points on it. Points are kept in
 * picture pixels; a drag moves the nearest point, reported as onSelected(key) on press and
 * onCancel() on release.
 */
public class MakeupPointImageView extends ImageView {

    /**
     * Keyed by the point names from the data source. The values are picture-pixel positions owned
     * by this view.
     */
    private final Map<String, PointF> points = new HashMap<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private StringCallback moveListener;
    private FacialFeatures focusFeature = FacialFeatures.Face;
    /**
     * Key of the point being dragged, or null when no drag is under way.
     */
    private String dragging;
    /**
     * 24 dp in pixels, e.g. 72 px at density 3. A press must land this close to a point on screen
     * to grab it.
     */
    private final float touchRadius;

    public MakeupPointImageView(Context context) {
        this(context, null);
    }

    public MakeupPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        pointPaint.setColor(Color.WHITE);
        touchRadius = 24f * context.getResources().getDisplayMetrics().density;
    }

    public void setOnMovePointListener(StringCallback listener) {
        this.moveListener = listener;
    }

    public void setFocusFeature(FacialFeatures feature) {
        this.focusFeature = feature;
        invalidate();
    }

    public FacialFeatures getFocusFeature() {
        return focusFeature;
    }

    /** Points to show; null entries are left out. */
    public void setPointDataSource(Map<String, FacePoint> source) {
        points.clear();
        if (source == null) {
            return;
        }
        for (Map.Entry<String, FacePoint> entry : source.entrySet()) {
            if (entry.getValue() != null) {
                // Copied into new PointF objects, so dragging never writes back into the caller's
                // FacePoint map.
                points.put(entry.getKey(), new PointF(entry.getValue().getX(), entry.getValue().getY()));
            }
        }
    }

    /** The points as the user left them, in picture pixels. */
    public HashMap<String, PointF> getWeitiaoPosition() {
        // Hands out fresh PointF copies, so the caller can change them without moving the dots.
        HashMap<String, PointF> copy = new HashMap<>();
        for (Map.Entry<String, PointF> entry : points.entrySet()) {
            copy.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        return copy;
    }

    private boolean updateMatrix() {
        Drawable d = getDrawable();
        // With no picture, a zero-width picture or no view width yet, there is no mapping. Both
        // matrices are cleared, and false tells callers to skip drawing and touch handling.
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            imageMatrix.reset();
            inverse.reset();
            return false;
        }
        imageMatrix.set(getImageMatrix());
        // getImageMatrix maps picture pixels into the content area inside the padding. The extra
        // translate brings them into view coordinates, where the canvas and touch events work.
        imageMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        // False when the matrix cannot be inverted, for example at zero scale.
        return imageMatrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateMatrix()) {
            return;
        }
        // Dots are a third of the touch radius, 24 px at density 3.
        float radius = touchRadius / 3f;
        float[] p = new float[2];
        for (PointF point : points.values()) {
            p[0] = point.x;
            p[1] = point.y;
            // Example: a 2000x1000 picture in a 1000x1000 view without padding is scaled by 0.5
            // and moved down 250, so point (1000, 500) is drawn at (500, 500).
            imageMatrix.mapPoints(p);
            canvas.drawCircle(p[0], p[1], radius, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !updateMatrix()) {
            // Returning false lets the touch pass to views below.
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // With the matrix in the example above, a finger at (500, 520) maps to picture pixel
        // (1000, 540), and that is where a dragged point goes.
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = null;
                float best = Float.MAX_VALUE;
                float[] s = new float[2];
                for (Map.Entry<String, PointF> entry : points.entrySet()) {
                    s[0] = entry.getValue().x;
                    s[1] = entry.getValue().y;
                    imageMatrix.mapPoints(s);
                    // Distance is measured on screen, so the grab area stays the same size
                    // whatever the picture's scale.
                    float dist = (float) Math.hypot(s[0] - event.getX(), s[1] - event.getY());
                    // Only points within the radius count, and of those the closest one wins.
                    if (dist < touchRadius && dist < best) {
                        best = dist;
                        dragging = entry.getKey();
                    }
                }
                if (dragging != null && moveListener != null) {
                    moveListener.onSelected(dragging);
                }
                // A press that hits no point returns false, so the view gets no further events
                // from that gesture.
                return dragging != null;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    // The point jumps to the finger's picture position, not by an offset from
                    // where the press started.
                    points.get(dragging).set(p[0], p[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onCancel is sent only when a drag was under way, so it comes once per drag.
                if (dragging != null) {
                    dragging = null;
                    if (moveListener != null) {
                        moveListener.onCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
