package com.lanvaria.library.common.util;

import android.content.Context;

import java.io.File;

/**
 * The app's package name and its storage directories. Directory paths end with '/', so a file
 * name can be appended directly.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getPackageName() {
        Context context = AppContext.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The package name (short form). */
    public static String d() {
        return getPackageName();
    }

    /** The app's storage root: its external files dir when mounted, else its internal files dir. */
    public static String getRootPath() {
        Context context = AppContext.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        root.mkdirs();
        return root.getAbsolutePath() + File.separator;
    }

    /** A directory under the storage root, created when missing. */
    public static String getDirPath(String name) {
        File dir = new File(getRootPath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
