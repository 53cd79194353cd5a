/*
 * Each getter returns the absolute path of a named folder inside the app's cache directory,
 * creating it if it is missing. Relies on AppContext returning a context.
 */
package com.lanvaria.library.common.util;

import android.content.Context;

import java.io.File;

/**
 * The cache directories of the editor's undo stacks (no trailing '/').
 */
public final class CachePathUtils {
    private CachePathUtils() {
    }

    private static String cacheDir(String name) {
        Context context = AppContext.getContext();
        File dir = new File(context.getCacheDir(), name);
        // The mkdirs result is ignored, since it is false for a folder that already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImgStackDir() {
        return cacheDir("img_stack");
    }

    public static String getFilterImgStackDir() {
        return cacheDir("filter_img_stack");
    }

    public static String getFunctionImgStackDir() {
        return cacheDir("function_img_stack");
    }
}
