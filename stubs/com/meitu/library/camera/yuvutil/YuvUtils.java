// Stand-in for the Meitu camera SDK's YuvUtils (native pixel conversion), done in Java.
package com.meitu.library.camera.yuvutil;

import java.nio.ByteBuffer;

public class YuvUtils {
    /** RGBA (stride) to 8-bit luma. */
    public static void b(ByteBuffer rgba, int stride, byte[] luma, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * stride + x * 4;
                int r = rgba.get(i) & 0xff, g = rgba.get(i + 1) & 0xff, b = rgba.get(i + 2) & 0xff;
                luma[y * width + x] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
            }
        }
    }

    /** RGBA (stride) to one channel (red) per pixel. */
    public static void a(ByteBuffer rgba, int stride, ByteBuffer out, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out.put(y * width + x, rgba.get(y * stride + x * 4));
            }
        }
    }
}
