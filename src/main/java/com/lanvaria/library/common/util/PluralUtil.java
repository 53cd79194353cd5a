package com.lanvaria.library.common.util;

/**
 * The day unit that goes after a count: "day" for 1, "days" otherwise, after the prefix.
 */
public final class PluralUtil {
    private PluralUtil() {
    }

    public static String getUnit(int count, String prefix) {
        return (prefix == null ? "" : prefix) + (count == 1 ? "day" : "days");
    }
}
