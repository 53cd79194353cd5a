// Stand-in for the Meitu OpenGL image library's obfuscated brush tune (tune.c): keeps the stroke to draw.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class c_2 extends f {
    private short[] indices;

    public c_2(Context context) {
        super(context, "scrawl/brush_v", "scrawl/brush_f");
    }

    /** Red channel, green channel, eraser. */
    public void v() { }
    public void u() { }
    public void t() { }

    /** Stroke indices. */
    public void a(short[] indices) { this.indices = indices; }

    /** Brush alpha. */
    public void a(float alpha) { }

    /** True when there is a stroke to draw. */
    public boolean s() { return indices != null && indices.length > 0; }

    /** Sets the points to draw. */
    public void a(float[] matrix, FloatBuffer points, FloatBuffer sizes) { }

    /** Draws the stroke. */
    public void r() { indices = null; }
}
