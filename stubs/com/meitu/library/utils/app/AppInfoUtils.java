// Stand-in for the Meitu library's AppInfoUtils: the app's version code from the PackageManager.
package com.meitu.library.utils.app;

import com.meitu.library.util.app.AppUtils;

public class AppInfoUtils {
    public static int getVersionCode() {
        return AppUtils.getAppVersion();
    }
}
