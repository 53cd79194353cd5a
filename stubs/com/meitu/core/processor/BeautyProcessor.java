// Stand-in for the Meitu SDK's native BeautyProcessor: skin smoothing; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class BeautyProcessor {
    public static boolean skinBeautySameToiOS(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, int mode,
            boolean a, boolean b, float alpha) {
        return bitmap != null;
    }
}
