// Stand-in for the Meitu library's AppUtils: the app's version code from the PackageManager.
package com.meitu.library.util.app;

public class AppUtils {
    public static int getAppVersion() {
        return AppVersionUtil.versionCode();
    }
}
