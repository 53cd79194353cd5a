/*
 * Builds a new mutable map on each call: a user agent from the Android release and device model,
 * the default locale's language tag, and the package name from FileUtils.
 */
package com.lanvaria.library.http;

import android.os.Build;

import com.lanvaria.library.common.util.FileUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Headers sent with every request.
 */
public final class HeaderUtil {
    private HeaderUtil() {
    }

    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")");
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag());
        headers.put("X-Package", FileUtils.getPackageName());
        return headers;
    }
}
