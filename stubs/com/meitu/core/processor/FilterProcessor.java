// Stand-in for the Meitu SDK's native FilterProcessor: filter renderer; the native filters are absent, so images pass through unchanged.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class FilterProcessor {
    public static boolean renderProc_online(NativeBitmap bitmap, FaceData faceData, String path, String online, float alpha) {
        return bitmap != null;
    }

    public static boolean renderLutProc(NativeBitmap bitmap, String lutPath, float alpha) {
        return bitmap != null;
    }

    /** Grain overlay onto RGBA pixels; without the native filter the pixels stay as they are. */
    public static boolean renderGrainFilter(byte[] grain, byte[] pixels, float intensity) {
        return pixels != null;
    }
}
