// Stand-in for the Meitu library's BitmapUtils.
package com.meitu.library.utils.bitmap;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
