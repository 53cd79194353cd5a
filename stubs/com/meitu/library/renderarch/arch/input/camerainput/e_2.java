// Stand-in for the Meitu render-arch's obfuscated camera input (camerainput.e): holds the render stages and the engine.
package com.meitu.library.renderarch.arch.input.camerainput;

import com.meitu.library.c.a.m.b_2;
import com.meitu.library.renderer.gl.engine.EglEngine;

public class e_2 {
    private final com.meitu.library.c.a.d_2 renderer = new com.meitu.library.c.a.d_2();
    private final EglEngine engine;
    private b_2.b_3[] stages = new b_2.b_3[0];
    private float scale = 1f;

    e_2(EglEngine engine) {
        this.engine = engine;
    }

    /** Builder: a(config), a(engine), a() = build. */
    public static class d_2 {
        private EglEngine engine;

        public d_2 a(f config) {
            return this;
        }

        public d_2 a(EglEngine engine) {
            this.engine = engine;
            return this;
        }

        public e_2 a() {
            return new e_2(engine);
        }
    }

    /** The renderer (pause/resume). */
    public com.meitu.library.c.a.d_2 x() {
        return renderer;
    }

    /** Render stages, run in order on each frame. */
    public void a(b_2.b_3[] stages) {
        this.stages = stages == null ? new b_2.b_3[0] : stages;
    }

    /** Preview scale factor. */
    public void a(float scale) {
        this.scale = scale;
    }
}
