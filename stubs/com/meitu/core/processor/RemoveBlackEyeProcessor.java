// Stand-in for the Meitu SDK's native RemoveBlackEyeProcessor: face retouch effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class RemoveBlackEyeProcessor {
    public static boolean autoRemoveBlackEye(NativeBitmap bitmap, FaceData p1, InterPoint p2, float p3) {
        return bitmap != null;
    }
}
