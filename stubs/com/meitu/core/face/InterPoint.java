// Stand-in for the Meitu SDK's InterPoint (native landmark interpolation over FaceData).
package com.meitu.core.face;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class InterPoint {
    /** True when there are faces; the interpolated points live only in the native library. */
    public boolean run(NativeBitmap bitmap, FaceData faceData) {
        return faceData != null && faceData.getFaceCount() > 0;
    }
}
