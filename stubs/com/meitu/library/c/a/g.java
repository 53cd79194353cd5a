// Stand-in for the Meitu render-arch's obfuscated texture drawer (c.a.g): no shader program here, so it draws nothing.
package com.meitu.library.c.a;

import java.nio.FloatBuffer;

public class g {
    public g(int type) {
    }

    /** (vertices, texture coords, textures, target, framebuffer, mvp matrix, texture matrix); no shader program here, so nothing is drawn. */
    public void a(FloatBuffer vertices, FloatBuffer texCoords, int[] textures, int target, int framebuffer, float[] mvp, float[] texMatrix) {
    }
}
