package com.lanvaria.library.http;

/**
 * The log tag of the HTTP layer.
 */
public final class HttpLog {
    public static final String TAG = "HttpLog";

    private HttpLog() {
    }
}
