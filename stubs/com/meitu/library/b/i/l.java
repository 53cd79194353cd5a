// Stand-in for the Meitu library's obfuscated device grading (b.i.l): the level a strategy gives, else one from the CPU count.
package com.meitu.library.b.i;

import android.content.Context;

import com.meitu.library.b.h;

public class l {
    private static int level = -1;

    public static void d(Context context) {
        if (level < 0) level = fromDevice();
    }

    /** Raw level: 0 low, 1 middle, 2 high, 3 top. */
    public static int a() {
        return level < 0 ? fromDevice() : level;
    }

    public static int a(Context context, h strategy) {
        level = strategy == null ? fromDevice() : strategy.a(context);
        return level;
    }

    /** Score 0..100 from the CPU count. */
    public static int e() {
        return Math.min(100, Runtime.getRuntime().availableProcessors() * 12);
    }

    private static int fromDevice() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return cpus >= 8 ? 2 : cpus >= 4 ? 1 : 0;
    }
}
