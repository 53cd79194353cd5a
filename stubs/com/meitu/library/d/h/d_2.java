// Stand-in for the Meitu library's obfuscated storage helper (d.h.d): d() = external storage mounted, a(mb) = that much free.
package com.meitu.library.d.h;

import android.os.Environment;
import android.os.StatFs;

public class d_2 {
    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean a(int megabytes) {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes() >= megabytes * 1024L * 1024L;
        } catch (Exception e) {
            return false;
        }
    }
}
