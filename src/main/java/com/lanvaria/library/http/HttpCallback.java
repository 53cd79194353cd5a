package com.lanvaria.library.http;

/**
 * Receives a parsed reply on the main thread through {@link #onCallbackHandle(DataModel)}.
 */
public interface HttpCallback<T> {
    String TAG = HttpLog.TAG;

    void onCallbackHandle(DataModel<T> model);

    void onResult(boolean success, String code, String message, DataModel<T> model);
}
