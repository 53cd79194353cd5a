// Stand-in for the Meitu SDK's native AdjustSkinProcessor: skin-tone LUT effect; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class AdjustSkinProcessor {
    public static boolean adjustSkinByLutBitmapAndMixFace(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint,
            String lutPath, float alpha, boolean flag) {
        return bitmap != null;
    }
}
