// Stand-in for the Meitu render-arch's obfuscated render-stage holder (c.a.m.b).
package com.meitu.library.c.a.m;

public class b_2 {
    /** A render stage: a(...) renders and gives the output texture; a()/b() are its tag and name. */
    public interface b_3 {
        int a(int inputTexture, int surfaceWidth, int outputTexture, int surfaceHeight, int externalInputTexture, int viewId);

        boolean isEnabled();

        String a();

        String b();
    }
}
