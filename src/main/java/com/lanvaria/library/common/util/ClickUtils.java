package com.lanvaria.library.common.util;

/**
 * Click debouncing through {@link FastClickUtil}.
 */
public final class ClickUtils {
    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return FastClickUtil.isFastClick();
    }
}
