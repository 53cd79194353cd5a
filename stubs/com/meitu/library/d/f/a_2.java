// Stand-in for the Meitu library's obfuscated bitmap helper (d.f.a): load, scale and recycle with android.graphics.
package com.meitu.library.d.f;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class a_2 {
    /** Scales to width x height; recycleSource recycles the input when a new bitmap was made. */
    public static Bitmap a(Bitmap bitmap, int width, int height, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) return null;
        Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleSource && out != bitmap) bitmap.recycle();
        return out;
    }

    /** Decodes an image file, sampled down to about width x height; null when it can't be read. */
    public static Bitmap b(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (width > 0 && height > 0 && o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static void g(Bitmap bitmap) {
        com.meitu.library.utils.bitmap.BitmapUtils.recycle(bitmap);
    }
}
