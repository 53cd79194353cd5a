// Stand-in for Tencent Mars xlog's Log facade (not served here): a(imp) = setLogImp; nothing is logged through it.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
    }

    public static void a(LogImp logImp) {
    }
}
