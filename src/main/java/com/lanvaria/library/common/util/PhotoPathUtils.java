package com.lanvaria.library.common.util;

/**
 * New paths for a captured photo: the original and the beautified picture.
 */
public final class PhotoPathUtils {
    private PhotoPathUtils() {
    }

    public static String getOriginalPath() {
        return PathUtils.newImagePath("_ori");
    }

    public static String getBeautyPath() {
        return PathUtils.newImagePath("");
    }
}
