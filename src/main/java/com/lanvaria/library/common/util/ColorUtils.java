package com.lanvaria.library.common.util;

import android.graphics.Color;

/**
 * Colours with a given opacity.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha set to {@code alpha} (0..1). */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
