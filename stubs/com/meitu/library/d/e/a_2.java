// Stand-in for the Meitu library's obfuscated app-info helper (d.e.a): b() = version code.
package com.meitu.library.d.e;

public class a_2 {
    public static int b() {
        return com.meitu.library.util.app.AppUtils.getAppVersion();
    }
}
