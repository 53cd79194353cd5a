// Stand-in for the Meitu SDK's native BlurProcessor: background blur; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class BlurProcessor {
    public static boolean filmFocus(NativeBitmap bitmap, FaceData faceData, int mode) {
        return bitmap != null;
    }
}
