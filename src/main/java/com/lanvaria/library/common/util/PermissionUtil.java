package com.lanvaria.library.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Storage access: WRITE_EXTERNAL_STORAGE up to API 28; the app's own media needs none later. */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }
}
