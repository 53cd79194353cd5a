// Stand-in for the Meitu OpenGL image library's AbsBaseScrawlGroup (brush/eraser layers over framebuffers with undo steps):
// keeps the mode, steps and buffers; drawing is a no-op without the native shaders.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class AbsBaseScrawlGroup extends BaseTuneGroup {
    public enum ScrawlMode { SCRAWL_MILD, SCRAWL_SEVERE, ERASER, R_CHANNEL_SCRAWL, G_CHANNEL_SCRAWL }

    /** Framebuffer ring for undo steps. */
    public static class FboIndex {
        private final int count;
        private final int current = -1;

        FboIndex(int count) {
            this.count = Math.max(1, count);
        }

        public int getCurrentFboIndex() {
            return current;
        }

        public int getNextFboIndex() {
            return (current + 1) % count;
        }
    }

    protected final FboIndex P;
    protected ScrawlMode J = ScrawlMode.SCRAWL_SEVERE;
    /** Stroke points, point sizes, matrix. */
    protected FloatBuffer K;
    protected FloatBuffer L;
    protected float[] M = com.meitu.library.c.a.c_2.i;
    /** Area tune shown over the image. */
    protected e0 R;

    public AbsBaseScrawlGroup(Context context, int inputCount, int layerCount, int outputIndex) {
        super(context, inputCount + layerCount);
        P = new FboIndex(layerCount);
        C = layerCount;
    }

    public void a(ScrawlMode mode) {
        J = mode;
    }

    /** Show the result (true) or the original. */
    public void a(boolean show) {
    }

    /** Stroke indices. */
    protected void a(short[] indices) {
    }

    /** Builds the area tune. */
    public void C() {
    }

    /** Clears the layers. */
    protected void D() {
    }

    protected void a(int[] layers) {
    }

    protected void I() {
    }

    protected void J() {
    }

    protected void K() {
    }

    protected void L() {
    }

    /** Reset. */
    public void N() {
    }

    protected void v() {
    }

    /** Number of undo steps. */
    public void e(int stepsCount) {
        C = stepsCount;
    }

    /** Draws layer stepIndex to the output. */
    protected void f(int stepIndex) {
    }

    /** True when framebuffer index is valid. */
    protected boolean d(int index) {
        return index >= 0 && index < z.length;
    }

    /** Brush alpha, brush size, pen size. */
    public void d(float alpha) {
    }

    public void e(float size) {
    }

    public void h(int size) {
    }
}
