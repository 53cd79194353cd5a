// Stand-in for Alibaba alpha's AlphaConfig: a(bool) = setLoggable.
package com.alibaba.android.alpha;

public final class a_2 {
    static volatile boolean loggable;

    private a_2() {
    }

    public static void a(boolean isLoggable) {
        loggable = isLoggable;
    }
}
