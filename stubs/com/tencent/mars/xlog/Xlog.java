// Stand-in for Tencent Mars xlog (native, not served here): a(...) = appenderOpen; no log file is written.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    /** appenderOpen(isLoadLib, level, mode, cacheDir, logDir, namePrefix, pubKey). */
    public static void a(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }
}
