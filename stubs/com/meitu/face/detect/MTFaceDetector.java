// Stand-in for the Meitu face SDK's detector: the native model is absent, so it finds no faces.
package com.meitu.face.detect;

import android.graphics.Bitmap;

import com.meitu.face.ext.MTFaceData;

public class MTFaceDetector {
    public MTFaceData detect(Bitmap bitmap) {
        MTFaceData data = new MTFaceData();
        if (bitmap != null) data.setDetectSize(bitmap.getWidth(), bitmap.getHeight());
        return data;
    }
}
