// Stand-in for the Meitu OpenGL image library's TextureTune (draws a texture with a shader pair).
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class TextureTune extends f {
    public TextureTune(Context context) {
        super(context, "texture_v", "texture_f");
    }

    public TextureTune(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    public void a(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, boolean flip) {
    }

    public void drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, boolean flip) {
    }
}
