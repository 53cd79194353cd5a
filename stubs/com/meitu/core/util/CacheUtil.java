// Stand-in for the Meitu SDK's CacheUtil (native image cache files): saves and loads real PNG files with android.graphics.
package com.meitu.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meitu.core.types.NativeBitmap;

import java.io.File;
import java.io.FileOutputStream;

public class CacheUtil {
    /** Writes the bitmap to path (lossless). */
    public static boolean image2cache(NativeBitmap bitmap, String path) {
        if (bitmap == null || bitmap.bitmap() == null || path == null) return false;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            return bitmap.bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads path into the given bitmap, replacing its pixels; false when the file can't be read. */
    public static boolean cache2image(String path, NativeBitmap bitmap) {
        if (bitmap == null || path == null || !new File(path).exists()) return false;
        // From the file's bytes, as MteImageLoader does (decodeFile fails under native graphics on Java 17).
        Bitmap b;
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
            b = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            return false;
        }
        if (b == null) return false;
        bitmap.setImage(b);
        return true;
    }
}
