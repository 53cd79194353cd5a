// Stand-in for the Meitu SDK's native RemoveSpotsProcessor: spot removal; the native effect is absent, so the image passes through unchanged.
package com.meitu.core.processor;

import android.graphics.Bitmap;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class RemoveSpotsProcessor {
    public static boolean autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint) {
        return bitmap != null;
    }

    public static boolean removeSpots(NativeBitmap bitmap, Bitmap mask, int a, int b) {
        return bitmap != null;
    }
}
