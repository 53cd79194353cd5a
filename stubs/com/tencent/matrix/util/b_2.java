// Stand-in for Tencent Matrix's MatrixLog (obfuscated b_2, not served here): c(tag, msg) = i.
package com.tencent.matrix.util;

public class b_2 {
    public static void c(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
