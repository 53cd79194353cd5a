// Stand-in for the Meitu library's obfuscated file helper (d.h.b): copy an asset, delete, exists.
package com.meitu.library.d.h;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class b_2 {
    /** Copies an asset to a file; false when it can't. */
    public static boolean a(Context context, String assetPath, String destPath) {
        if (context == null || assetPath == null || destPath == null) return false;
        File dest = new File(destPath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath); FileOutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }

    /** Deletes a file or directory tree. */
    public static boolean c(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }

    /** True when the file exists. */
    public static boolean l(String path) {
        return path != null && new File(path).exists();
    }
}
