// Stand-in for the Meitu OpenGL image library's FramebufferUtils.
package com.meitu.library.opengl.util;

public class FramebufferUtils {
    public static void createFramebuffers(int[] framebuffers, int[] textures, int width, int height) {
        com.meitu.library.c.c.c_2.a(framebuffers, textures, width, height);
    }
}
