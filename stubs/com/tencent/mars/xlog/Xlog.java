// Stand-in for Tencent Mars xlog (native, not served here): a(...) = appenderOpen; lines go to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    private static volatile boolean consoleOpen = true;
    private static volatile String logDir;
    private static volatile String namePrefix;

    /** appenderOpen(isLoadLib, level, mode, cacheDir, logDir, namePrefix, pubKey). */
    public static void a(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static String getLogDir() {
        return logDir;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag == null ? "xlog" : tag, msg == null ? "" : msg);
    }
}
