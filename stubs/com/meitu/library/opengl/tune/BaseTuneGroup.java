// Stand-in for the Meitu OpenGL image library's BaseTuneGroup (a chain of shader tunes over ping-pong framebuffers):
// keeps its tunes, sizes and state; GL tasks run when queued, drawing is a no-op without the native shaders.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class BaseTuneGroup extends f {
    public enum ShowMode { SHOW_ORI, SHOW_REDRAW, SHOW_SCRAWL, SHOW_BLUR_AREA_AND_SCRAWL }

    /** Framebuffers and their textures. */
    protected int[] z;
    protected int[] A;
    /** Texture drawer. */
    protected TextureTune G;
    /** Source texture, output framebuffer. */
    protected int N;
    protected int F;
    /** Vertex and texture coordinates (x_2, y), and a second pair (v, w). */
    protected FloatBuffer x_2 = com.meitu.library.c.a.c_2.d;
    protected FloatBuffer y = com.meitu.library.c.a.c_2.e;
    protected FloatBuffer v = com.meitu.library.c.a.c_2.d;
    protected FloatBuffer w = com.meitu.library.c.a.c_2.e;
    /** Texture size (j_2 x k_2), image size (D x E), step count (C). */
    protected int j_2;
    protected int k_2;
    protected int D;
    protected int E;
    protected int C;
    protected ShowMode t_2 = ShowMode.SHOW_REDRAW;
    protected final List<f> tunes = new ArrayList<>();

    public BaseTuneGroup(Context context, int framebufferCount) {
        super(context);
        z = new int[Math.max(1, framebufferCount)];
        A = new int[Math.max(1, framebufferCount)];
        G = new TextureTune(context);
    }

    /** Adds a tune to the chain. */
    public void a(f tune) {
        if (tune != null) tunes.add(tune);
    }

    /** Runs a GL task (here at once, on the caller's thread). */
    public void a(Runnable task) {
        if (task != null) task.run();
    }

    public void b(Runnable task) {
        a(task);
    }

    /** Binds framebuffer index. */
    protected void c(int index) {
    }

    /** Unbinds, finishes a frame. */
    protected void A() {
    }

    protected void B() {
    }

    protected void q() {
    }

    protected void y() {
    }

    /** Redraw request. */
    public void w() {
    }

    /** One frame at the picture's size (the controller's redraw runs it): the source and coordinates stay as set. */
    public void drawFrame(int width, int height) {
        a(width, height);
        a(N, x_2, y);
    }

    protected void F() {
    }

    /** Refresh. */
    public void M() {
    }

    public void a(ShowMode mode) {
        t_2 = mode;
    }

    /** Source texture and coordinates for this frame. */
    @Override
    public void a(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        N = textureId;
        if (vertexBuffer != null) x_2 = vertexBuffer;
        if (textureBuffer != null) y = textureBuffer;
    }

    /** Output size. */
    public void a(int width, int height) {
        j_2 = width;
        k_2 = height;
        D = width;
        E = height;
    }

    /** Release (k) and initialise (m). */
    @Override
    protected void k() {
        for (f tune : tunes) tune.k();
    }

    @Override
    protected void m() {
        for (f tune : tunes) tune.m();
    }
}
