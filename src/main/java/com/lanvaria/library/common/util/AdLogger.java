package com.lanvaria.library.common.util;

/**
 * Advert trace lines under one tag.
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    private AdLogger() {
    }

    public static void log(String msg) {
        Logger.d(TAG, msg);
    }
}
