// Stand-in for the Meitu render-arch's obfuscated GL constants (c.a.c): d/e = full-screen quad and texture coords, i/r = identity matrices.
package com.meitu.library.c.a;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class c_2 {
    public static final FloatBuffer d = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer e = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    public static final float[] i = identity();
    public static final float[] r = identity();

    private static FloatBuffer buffer(float[] v) {
        FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(v).position(0);
        return b;
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }
}
