// Stand-in for the Meitu OpenGL image library's obfuscated touch info (listener.d): e()/f() = x/y of the touch in the image.
package com.meitu.library.opengl.listener;

public class d_2 {
    private final float x;
    private final float y;

    public d_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float e() {
        return x;
    }

    public float f() {
        return y;
    }
}
