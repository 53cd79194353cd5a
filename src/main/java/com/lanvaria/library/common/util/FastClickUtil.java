package com.lanvaria.library.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;

/**
 * Click debouncing, plus the process checks the application makes at start.
 */
public final class FastClickUtil {
    public static final long DEFAULT_INTERVAL = 500L;
    private static long sLastClickTime;

    private FastClickUtil() {
    }

    /** True when called again within 500 ms of the last accepted click. */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = android.app.Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName == null || processName.equals(context.getPackageName());
    }

    /** Multidex installs only before API 21. */
    public static boolean isMultiDexNeeded(Context context) {
        return Build.VERSION.SDK_INT < 21;
    }

    /** The multidex step is skipped in processes other than the main one. */
    public static boolean shouldSkipMultiDex(Context context) {
        return !isMainProcess(context);
    }
}
