// Stand-in for the Meitu SDK's MTEglHelper (native off-screen EGL context): keeps the size, makes no context.
package com.meitu.core.util;

public class MTEglHelper {
    private int width;
    private int height;

    public boolean createGLContext(int width, int height) {
        this.width = width;
        this.height = height;
        return true;
    }

    public void releaseGLContext() {
        width = 0;
        height = 0;
    }
}
