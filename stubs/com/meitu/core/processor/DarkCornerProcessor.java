// Stand-in for the Meitu SDK's native DarkCornerProcessor: vignette effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class DarkCornerProcessor {
    public static boolean darkCorner(NativeBitmap bitmap, int style, float alpha) {
        return bitmap != null;
    }

    public static boolean darkCorner(NativeBitmap bitmap, String stylePath, float alpha) {
        return bitmap != null;
    }
}
