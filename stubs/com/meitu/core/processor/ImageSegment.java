// Stand-in for the Meitu SDK's native ImageSegment: smart-brush segmenter; the native model is absent, so masks stay empty.
package com.meitu.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.meitu.core.types.NativeBitmap;

import java.util.List;

public class ImageSegment {
    private NativeBitmap image;

    public boolean setImage(NativeBitmap image, NativeBitmap mask, NativeBitmap extra, int width, int height, int a, int b,
            int radius, boolean c, boolean d) {
        this.image = image;
        return image != null;
    }

    public boolean addPoints(List<PointF> points, boolean erase, boolean b, Bitmap mask, Bitmap extra) {
        return image != null;
    }

    public boolean undo(byte[] bgrx, int steps) {
        return image != null;
    }
}
