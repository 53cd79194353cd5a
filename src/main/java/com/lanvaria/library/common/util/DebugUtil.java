package com.lanvaria.library.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app is a debuggable build, and debug-only trace lines.
 */
public final class DebugUtil {
    private static final String TAG = "DebugUtil";

    private DebugUtil() {
    }

    /** True when the application is marked debuggable. */
    public static boolean isDebug() {
        Context context = AppContext.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void print(String msg) {
        if (isDebug()) {
            Logger.d(TAG, msg);
        }
    }
}
