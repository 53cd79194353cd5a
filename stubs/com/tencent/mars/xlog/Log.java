// Stand-in for Tencent Mars xlog's Log facade (not served here): a(imp) = setLogImp.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static volatile LogImp imp;

    public static void a(LogImp logImp) {
        imp = logImp;
    }

    public static LogImp getImpl() {
        return imp;
    }
}
