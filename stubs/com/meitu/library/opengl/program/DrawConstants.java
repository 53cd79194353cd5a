// Stand-in for the Meitu OpenGL image library's DrawConstants: full-screen quad buffers and identity matrices.
package com.meitu.library.opengl.program;

import java.nio.FloatBuffer;

public class DrawConstants {
    public static final FloatBuffer VERTEX_BUFFER = com.meitu.library.c.a.c_2.d;
    public static final FloatBuffer TEXTURE_BUFFER = com.meitu.library.c.a.c_2.e;
    public static final float[] MVP_MATRIX = com.meitu.library.c.a.c_2.i;
    public static final float[] TEXTURE_MATRIX = com.meitu.library.c.a.c_2.r;
}
