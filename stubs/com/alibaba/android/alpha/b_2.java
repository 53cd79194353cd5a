// Stand-in for Alibaba alpha's AlphaLog: a(Throwable) logs an exception.
package com.alibaba.android.alpha;

import android.util.Log;

public final class b_2 {
    private static final String TAG = "alpha";

    private b_2() {
    }

    public static void a(Throwable t) {
        Log.w(TAG, t);
    }

    public static void a(String msg) {
        if (a_2.loggable) {
            Log.d(TAG, msg);
        }
    }
}
