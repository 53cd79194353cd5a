package com.lanvaria.library.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where photos are kept: the temporary files of the photo check screen and the saved pictures.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The cached picture of the photo check screen. */
    public static String getImageCachePath(Context context) {
        return new File(context.getCacheDir(), "image_cache.jpg").getAbsolutePath();
    }

    /** The temporary copy of the original picture. */
    public static String getOrgImageTempPath(Context context) {
        return new File(context.getCacheDir(), "org_image_temp.jpg").getAbsolutePath();
    }

    /** The folder saved pictures go to (created when missing). */
    public static String getSaveDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new, time-stamped path for a saved picture. */
    public static String getSavedImagePath() {
        return newImagePath("");
    }

    static String newImagePath(String suffix) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return getSaveDir() + File.separator + "IMG_" + stamp + suffix + ".jpg";
    }
}
