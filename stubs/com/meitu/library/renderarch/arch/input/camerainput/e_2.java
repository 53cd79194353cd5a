// Stand-in for the Meitu render-arch's obfuscated camera input (camerainput.e): hands out its renderer; nothing runs the render stages without the native engine.
package com.meitu.library.renderarch.arch.input.camerainput;

import com.meitu.library.c.a.m.b_2;
import com.meitu.library.renderer.gl.engine.EglEngine;

public class e_2 {
    private final com.meitu.library.c.a.d_2 renderer = new com.meitu.library.c.a.d_2();

    /** Builder: a(config), a(engine), a() = build. */
    public static class d_2 {
        public d_2 a(f config) {
            return this;
        }

        public d_2 a(EglEngine engine) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }

    /** The renderer (pause/resume). */
    public com.meitu.library.c.a.d_2 x() {
        return renderer;
    }

    /** Render stages. */
    public void a(b_2.b_3[] stages) {
    }

    /** Preview scale factor. */
    public void a(float scale) {
    }
}
