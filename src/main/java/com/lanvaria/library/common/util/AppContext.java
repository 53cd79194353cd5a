package com.lanvaria.library.common.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context. It is set with {@link #init(Context)}; until then it is read
 * from the running application (ActivityThread), so it is available from the first call.
 */
public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;

    private AppContext() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            sContext = currentApplication();
        }
        return sContext;
    }

    public static Context get() {
        return getContext();
    }

    public static Resources getAppResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
