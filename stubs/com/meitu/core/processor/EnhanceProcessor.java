// Stand-in for the Meitu SDK's native EnhanceProcessor: shadow/highlight mask; without the native library the mask is a copy of the image.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class EnhanceProcessor {
    public static NativeBitmap getShadowHighLightMask(NativeBitmap origin, int radius) {
        return origin == null ? null : origin.copy();
    }
}
