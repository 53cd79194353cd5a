package com.lanvaria.library.common.util;

import android.content.Context;

/**
 * Toasts through {@link ToastUtil}; {@link #showToast(String)} uses the application context.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showToast(String text) {
        ToastUtil.show(AppContext.getContext(), text);
    }
}
