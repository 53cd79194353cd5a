package com.lanvaria.library.common.util;

/**
 * The day unit after a count, through {@link PluralUtil}.
 */
public final class PluralUtils {
    private PluralUtils() {
    }

    public static String getUnit(int count, String prefix) {
        return PluralUtil.getUnit(count, prefix);
    }
}
