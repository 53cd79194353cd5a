package com.lanvaria.library.common.util;

/**
 * Debug trace lines under one tag.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String msg) {
        Logger.d(TAG, msg);
    }
}
