// Stand-in for the Meitu SDK's obfuscated dark-corner (vignette) GL renderer (render.a): hands the input through.
package com.meitu.render;

public class a_2 {
    /** Init. */
    public void a() {
    }

    /** Vignette style. */
    public void a(String parameter) {
    }

    /** On/off. */
    public void a(boolean enabled) {
    }

    /** No native effect: hands back the second argument, as the callers' own no-renderer path does. */
    public int renderToTexture(int a, int b, int c, int d, int e, int f) {
        return b;
    }
}
