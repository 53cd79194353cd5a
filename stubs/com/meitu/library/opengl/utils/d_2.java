// Stand-in for the Meitu OpenGL image library's obfuscated texture helper (utils.d): a(bitmap, recycle) uploads, a(id) deletes.
package com.meitu.library.opengl.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class d_2 {
    /** Deletes the texture; gives 0. */
    public static int a(int textureId) {
        if (textureId != 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        return 0;
    }

    /** Uploads the bitmap to a new texture. */
    public static int a(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) return 0;
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) bitmap.recycle();
        return t[0];
    }
}
