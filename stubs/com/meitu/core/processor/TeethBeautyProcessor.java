// Stand-in for the Meitu SDK's native TeethBeautyProcessor: face retouch effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class TeethBeautyProcessor {
    public static boolean autoTeethBeautyOptim(NativeBitmap bitmap, FaceData p1, InterPoint p2, float p3) {
        return bitmap != null;
    }
}
