package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.edit.tool;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.c_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.PrismFocusView;

/**
 * Prism tool: splits the colours of the picture outside a focus circle that the user moves and
 * scales. The circle comes from the PrismFocusView (view pixels) and is handed to the group with
 * its centre as a fraction of the view and its radius in picture pixels (view pixels times ratio).
 */
public class PrismGLTool extends c_2<PrismGroup> {

    /** Touch and focus events of the tool. */
    public interface d_2 {
        /** The focus moved or scaled: ratio and centre in view pixels; forClean resets it first. */
        void a(float ratio, float x, float y, boolean forClean);

        void a(com.meitu.library.opengl.listener.d_2 touchInfo);

        void a(MotionEvent event);

        /** A gesture ended. */
        void b();

        /** The focus should hide. */
        void c();
    }

    private final PrismFocusView focusView;
    private d_2 listener;
    private float ratio = 1f;
    private int radius;
    private float strength;

    public PrismGLTool(Context context, MTGLSurfaceView surfaceView, com.meitu.library.opengl.d.a_2 config, PrismFocusView focusView) {
        super(context, surfaceView, null, config);
        this.focusView = focusView;
    }

    @Override
    protected PrismGroup v() {
        return new PrismGroup(c);
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** Radius of the focus circle in view pixels. */
    public void setRadius(float radius) {
        this.radius = (int) (radius * ratio);
    }

    public void setRatioAndRadius(float ratio, int radius) {
        this.ratio = ratio;
        this.radius = radius;
    }

    public void initPrism() {
        updatePrism();
    }

    /** A change of a strength already set is a step of the history (the first one sets it up). */
    public void setStrength(float strength) {
        if (this.strength != 0f && this.strength != strength) {
            l.addSteps(i);
            m = true;
        }
        this.strength = strength;
        updatePrism();
    }

    /** Reads the focus circle from the focus view and hands it to the group. */
    public void updatePrism() {
        if (focusView == null || focusView.getWidth() == 0 || focusView.getHeight() == 0) {
            return;
        }
        int currentRadius = (int) (focusView.getCurrentRadius() * ratio);
        if (currentRadius > 0) {
            radius = currentRadius;
        }
        PointF center = focusView.getCenter();
        d.setPrism(center.x / focusView.getWidth(), center.y / focusView.getHeight(), radius, strength);
    }

    public void refresh() {
        a.requestRender();
    }
}
