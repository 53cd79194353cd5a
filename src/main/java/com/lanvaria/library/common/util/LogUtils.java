package com.lanvaria.library.common.util;

/**
 * Short log helpers; they write through {@link Logger}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        Logger.logThrowable(tag, t);
    }
}
