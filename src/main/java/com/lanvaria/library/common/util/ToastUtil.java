package com.lanvaria.library.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown on the main thread; a new toast replaces the one still showing.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtil() {
    }

    private static void showText(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(appContext, text, duration);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    private static CharSequence text(Context context, int resId) {
        return context == null ? null : context.getText(resId);
    }

    public static void show(Context context, int resId) {
        showText(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showText(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

    /** The "loading, please wait" toast. */
    public static void showLoadingTip(Context context) {
        showText(context, "Loading…", Toast.LENGTH_SHORT);
    }

    public static void cancelToast() {
        Runnable cancel = () -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancel.run();
        } else {
            MAIN.post(cancel);
        }
    }
}
