// Stand-in for the Meitu OpenGL image library's obfuscated blend tune (tune.w): blends three textures into a framebuffer.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class w extends f {
    public w(Context context) {
        super(context, "base/common_v", "scrawl/blend_f");
    }

    public void a(int framebuffer, int base, int effect, int mask, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }
}
