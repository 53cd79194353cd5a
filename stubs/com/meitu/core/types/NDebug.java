// Stand-in for the Meitu SDK's native debug log: hands on to android.util.Log.
package com.meitu.core.types;

public class NDebug {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
