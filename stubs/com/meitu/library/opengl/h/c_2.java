// Stand-in for the Meitu OpenGL image library's obfuscated scrawl controller (h.c): brush/eraser strokes with undo/redo steps over a scrawl group.
package com.meitu.library.opengl.h;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.listener.b_2;
import com.meitu.library.opengl.listener.d_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.widget.MagnifierFrameView;
import com.meitu.library.opengl.widget.UpShowView;

import java.util.ArrayList;

public abstract class c_2<T extends AbsBaseScrawlGroup> extends com.meitu.library.opengl.h.d_2<T> {
    protected float penSize;

    /** Undo/redo steps. */
    public static class Steps {
        private final ArrayList<AbsBaseScrawlGroup.ScrawlMode> done = new ArrayList<>();
        private final ArrayList<AbsBaseScrawlGroup.ScrawlMode> undone = new ArrayList<>();

        public void addSteps(AbsBaseScrawlGroup.ScrawlMode mode) {
            done.add(mode);
            undone.clear();
        }

        boolean canUndo() { return !done.isEmpty(); }
        boolean canRedo() { return !undone.isEmpty(); }

        boolean undo() {
            if (done.isEmpty()) return false;
            undone.add(done.remove(done.size() - 1));
            return true;
        }

        boolean redo() {
            if (undone.isEmpty()) return false;
            done.add(undone.remove(undone.size() - 1));
            return true;
        }
    }

    /** Gesture listener, scrawl mode, pen view, steps, changed flag. */
    protected b_2 e;
    protected AbsBaseScrawlGroup.ScrawlMode i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE;
    protected UpShowView k;
    protected final Steps l = new Steps();
    protected boolean m;
    protected boolean scrawlEnabled = true;

    public c_2(Context context, MTGLSurfaceView surfaceView, UpShowView upShowView, com.meitu.library.opengl.d.a_2 config) {
        super(context, surfaceView, config);
        this.k = upShowView;
        this.e = new b_2(surfaceView) {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                // A finished stroke is one step of the history (brush or eraser, as selected).
                if (scrawlEnabled && event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                    l.addSteps(i);
                    m = true;
                }
                return false;
            }
        };
    }

    /** Attaches the gesture listener. */
    @Override
    public void i() {
        if (a != null) a.setGestureListener(e);
    }

    /** Show the result (true) or the original. */
    public void a(boolean show) {
        if (d != null) d.a(show);
        w();
    }

    public void b(boolean enabled) {
        scrawlEnabled = enabled;
    }

    /** Undo; true when a step was undone. */
    public boolean X() {
        boolean r = l.undo();
        w();
        return r;
    }

    /** Redo. */
    public boolean Y() {
        boolean r = l.redo();
        w();
        return r;
    }

    /** True when a bitmap has been put on the surface. */
    public boolean hasRenderContent() {
        return shown != null;
    }

    /** The bitmap shown. */
    public NativeBitmap getResultBitmap() {
        return shown == null ? z() : shown.copy();
    }

    public void setShowMode(BaseTuneGroup.ShowMode mode) {
        a(mode);
    }

    /** Redraws the strokes. */
    public void refreshScrawl() {
        w();
    }

    /** Hands the current mode to the group. */
    public void updateScrawlMode() {
        if (d != null) d.a(i);
    }

    /** Can redo, can undo. */
    public boolean C() {
        return l.canRedo();
    }

    public boolean D() {
        return l.canUndo();
    }

    /** Stroke start and move. */
    protected void b(d_2 touch) {
    }

    protected void a(d_2 touch) {
    }

    /** The brush's size in surface pixels. */
    public void setPenSize(float size) {
        penSize = size;
    }

    /** Brush (SCRAWL_SEVERE) and eraser modes. */
    public void switchToScrawlMode() {
        i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE;
        updateScrawlMode();
    }

    public void switchToEraserMode() {
        i = AbsBaseScrawlGroup.ScrawlMode.ERASER;
        updateScrawlMode();
    }

    /** The magnifier shown over the brush. */
    protected MagnifierFrameView magnifierFrameView;

    public void setMagnifierFrameView(MagnifierFrameView view) {
        magnifierFrameView = view;
    }

    /** Shows / hides the pen circle on the UpShowView at the current pen size. */
    public void showPenCircle() {
        if (k != null) {
            k.setPenSize(penSize);
            k.show();
        }
    }

    public void hidePenCircle() {
        if (k != null) k.inVisible();
    }

    /** The picture the strokes are drawn over; shown on the surface. */
    public void setOriginalBitmap(NativeBitmap bitmap) {
        c(bitmap);
    }

    /** Redraws the surface. */
    public void refreshView() {
        w();
    }

    /** True when there is a step to compare with the original. */
    public boolean canCompare() {
        return l.canUndo();
    }

    /** Brush alpha. */
    public void c(float percent) {
        if (d != null) d.d(percent);
    }

    /** Surface width and height. */
    protected float k() {
        return a == null ? 0f : a.getWidth();
    }

    protected float l() {
        return a == null ? 0f : a.getHeight();
    }
}
