// Stand-in for the Meitu SDK's native ImageEditProcessor: crop and rotate, done for real with android.graphics.
package com.meitu.core.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.meitu.core.types.NativeBitmap;

public class ImageEditProcessor {
    /** Crops the bitmap in place to rect (clamped to the image). */
    public static boolean cut(NativeBitmap bitmap, Rect rect) {
        if (bitmap == null || bitmap.bitmap() == null || rect == null) return false;
        Bitmap src = bitmap.bitmap();
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight()) || r.isEmpty()) return false;
        bitmap.setImage(Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height()));
        return true;
    }

    /** Turns the bitmap in place by an EXIF orientation value (1 = as is, 6 = 90, 3 = 180, 8 = 270, 2/4/5/7 mirrored). */
    public static boolean rotate(NativeBitmap bitmap, int orientation) {
        if (bitmap == null || bitmap.bitmap() == null) return false;
        Matrix m = new Matrix();
        switch (orientation) {
            case 2: m.setScale(-1, 1); break;
            case 3: m.setRotate(180); break;
            case 4: m.setScale(1, -1); break;
            case 5: m.setRotate(90); m.postScale(-1, 1); break;
            case 6: m.setRotate(90); break;
            case 7: m.setRotate(270); m.postScale(-1, 1); break;
            case 8: m.setRotate(270); break;
            default: return true;
        }
        Bitmap src = bitmap.bitmap();
        bitmap.setImage(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
        return true;
    }
}
