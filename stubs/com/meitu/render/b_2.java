// Stand-in for the Meitu SDK's obfuscated filter GL renderer (render.b): a MTFilterGLRender with an intensity.
package com.meitu.render;

import com.meitu.core.MTFilterGLRender;

public class b_2 extends MTFilterGLRender {
    /** Intensity 0..1. */
    public void b(float intensity) {
    }
}
