/*
 * Application entry that records whether it runs in the main process and runs MultiDexTask as soon
 * as a base context is attached. On create it starts AppStartManager, initializes Mobile Ads and
 * creates an AppOpenManager. On a configuration change it reinitializes the language and reloads
 * locale request parameters. Memory warnings reach ImageLoader only in the main process.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.application.BaseApplication;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup2.AppStartManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.MultiDexTask;

public class MyMakeupApplication extends BaseApplication {
    private static String TAG = MyMakeupApplication.class.getSimpleName();
    private boolean isMainProcess;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 是否是 app 的主进程
        isMainProcess = FastClickUtil.isMainProcess(base);
        new MultiDexTask(base).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged newConfig:" + newConfig);
        LanguageUtil.initLanguage(this);
        BusinessUtils.reloadLocaleParams();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppStartManager.getInstance(this).start();
        // The completion listener is empty, so nothing waits on or reacts to the initialization
        // result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        appOpenManager = new AppOpenManager(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug(TAG, "onLowMemory");
        if (isMainProcess) {
            ImageLoader.getInstance().clearMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug(TAG, "onTrimMemory level:" + level);
        if (isMainProcess) {
            ImageLoader.getInstance().trimMemory(this, level);
        }

    }
    /**
     * Static, so the manager created in onCreate stays reachable for the life of the process.
     */
    private static AppOpenManager appOpenManager;
}
