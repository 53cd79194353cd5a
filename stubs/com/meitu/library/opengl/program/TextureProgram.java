// Stand-in for the Meitu OpenGL image library's TextureProgram (draws textures into a framebuffer); no shader program here.
package com.meitu.library.opengl.program;

import java.nio.FloatBuffer;

public class TextureProgram {
    public TextureProgram(int type) {
    }

    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int[] textures, int target, int framebuffer, float[] mvp, float[] texMatrix) {
    }
}
