// Stand-in for the Meitu OpenGL image library's obfuscated scrawl-area tune (tune.e0): shows two textures blended.
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class e0 extends f {
    public e0(Context context) {
        super(context, "base/common_v", "scrawl/show_scrawl_area_f");
    }

    public void a(int textureId, int maskTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }
}
