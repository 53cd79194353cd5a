// Stand-in for the Meitu library's AppVersionUtil: the app's version from the PackageManager.
package com.meitu.library.util.app;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.meitu.library.application.BaseApplication;

public class AppVersionUtil {
    static PackageInfo info() {
        Application app = BaseApplication.getApplication();
        if (app == null) return null;
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    static int versionCode() {
        PackageInfo p = info();
        return p == null ? 0 : p.versionCode;
    }

    public static String getVersionName() {
        PackageInfo p = info();
        return p == null || p.versionName == null ? "" : p.versionName;
    }
}
