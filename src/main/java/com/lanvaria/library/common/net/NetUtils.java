package com.lanvaria.library.common.net;

import android.content.Context;

/**
 * Keeps the application context for network checks made without one.
 */
public final class NetUtils {
    private static Context sContext;

    private NetUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
