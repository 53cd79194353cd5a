// Stand-in for the Meitu library's BaseApplication: an Application that remembers itself for the static getters.
package com.meitu.library.application;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application a() {
        return application;
    }

    public static Application b() {
        return application;
    }
}
