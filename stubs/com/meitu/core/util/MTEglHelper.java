// Stand-in for the Meitu SDK's MTEglHelper (native off-screen EGL context): makes no context.
package com.meitu.core.util;

public class MTEglHelper {
    public boolean createGLContext(int width, int height) {
        return true;
    }

    public void releaseGLContext() {
    }
}
