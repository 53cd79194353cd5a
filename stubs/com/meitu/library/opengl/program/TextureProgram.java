// Stand-in for the Meitu OpenGL image library's TextureProgram (draws textures into a framebuffer); no shader program here.
package com.meitu.library.opengl.program;

import java.nio.FloatBuffer;

public class TextureProgram {
    private final int type;

    public TextureProgram(int type) {
        this.type = type;
    }

    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int[] textures, int target, int framebuffer, float[] mvp, float[] texMatrix) {
    }

    public void release() {
    }
}
