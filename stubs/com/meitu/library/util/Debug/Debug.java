// Stand-in for the Meitu library's Debug logger: hands on to android.util.Log.
package com.meitu.library.util.Debug;

import android.util.Log;

public class Debug {
    private static final String TAG = "Debug";

    public static void j(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void c(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
