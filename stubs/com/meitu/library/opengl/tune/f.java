// Stand-in for the Meitu OpenGL image library's obfuscated shader tune (tune.f): holds its shader names and program; draws nothing without the native shaders.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class f {
    /** Context, program id, vertex and fragment shader (names or sources). */
    protected Context a;
    protected int b;
    protected String c;
    protected String d;

    public f(Context context) {
        this(context, null, null);
    }

    public f(Context context, String vertexShader, String fragmentShader) {
        this.a = context;
        this.c = vertexShader;
        this.d = fragmentShader;
    }

    /** Draws texture with the given vertex and texture coordinates. */
    public void a(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }

    /** Binds the vertex attributes. */
    protected void b(FloatBuffer vertexBuffer) {
    }

    /** Draw call, uniforms. */
    protected void e() {
    }

    protected void f() {
    }

    /** Initialise, release. */
    protected void m() {
    }

    protected void k() {
    }
}
