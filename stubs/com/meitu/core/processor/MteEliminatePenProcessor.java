// Stand-in for the Meitu SDK's native MteEliminatePenProcessor: eraser pen; the native in-painting is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import android.graphics.Bitmap;

import com.meitu.core.types.NativeBitmap;

public class MteEliminatePenProcessor {
    public static boolean eliminatePen(NativeBitmap bitmap, Bitmap mask) {
        return bitmap != null;
    }
}
