// Stand-in for the Meitu SDK's native LipSmoothProcessor: face retouch effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class LipSmoothProcessor {
    public static boolean lipSmooth(NativeBitmap bitmap, FaceData p1, InterPoint p2, float p3, float p4) {
        return bitmap != null;
    }
}
