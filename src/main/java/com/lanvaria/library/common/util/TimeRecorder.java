package com.lanvaria.library.common.util;

import android.os.SystemClock;

/**
 * Time stamps for timing traces: begin and end return the clock in milliseconds, print logs the
 * span between two stamps.
 */
public final class TimeRecorder {
    private TimeRecorder() {
    }

    /** The start stamp of the named span. */
    public static long begin(String name) {
        return SystemClock.elapsedRealtime();
    }

    /** The end stamp of the named span. */
    public static long end(String name) {
        return SystemClock.elapsedRealtime();
    }

    public static void print(long begin, long end) {
        Logger.d("TimeRecorder", "cost " + (end - begin) + " ms");
    }
}
