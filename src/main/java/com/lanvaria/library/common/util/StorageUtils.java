package com.lanvaria.library.common.util;

/**
 * Directories under the app's storage root (paths end with '/').
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static String getDirectory(String name) {
        return FileUtils.getDirPath(name);
    }
}
