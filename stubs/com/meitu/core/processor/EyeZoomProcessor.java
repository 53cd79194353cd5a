// Stand-in for the Meitu SDK's native EyeZoomProcessor: face retouch effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class EyeZoomProcessor {
    public static boolean autoZoomEye(NativeBitmap bitmap, InterPoint p1, float p2) {
        return bitmap != null;
    }
}
