/*
 * Registers for activity lifecycle callbacks and counts started activities. When the count rises
 * from zero, the app is treated as coming back to the foreground and the cached ad is shown; if no
 * ad is ready, a load starts instead. A load also starts at construction and again after each
 * dismissal. The loading and showing flags keep loads and shows from overlapping.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * App-open ads: one ad is loaded ahead and shown when the user comes back to the app (an
 * activity starts after all had stopped). Never over the splash, and never while one is showing.
 * A loaded ad is thrown away after four hours, as the ad network asks.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms; an ad older than this counts as unavailable.
     */
    private static final long AD_LIFETIME_MS = 4L * 60 * 60 * 1000;

    private final Application application;
    private AppOpenAd appOpenAd;
    private long loadTime;
    private boolean loading;
    private boolean showing;
    private int startedActivities;
    private boolean changingConfigurations;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private boolean isAdAvailable() {
        return appOpenAd != null && System.currentTimeMillis() - loadTime < AD_LIFETIME_MS;
    }

    private void fetchAd() {
        // Allows at most one load at a time, and none while a fresh ad is held.
        if (loading || isAdAvailable()) {
            return;
        }
        loading = true;
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Both outcomes clear loading, so a later fetchAd can try again. A failure leaves
                // appOpenAd as it was.
                loading = false;
                appOpenAd = ad;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                Log.i(TAG, "app open ad not loaded: " + error.getMessage());
            }
        });
    }

    private void showIfAvailable(Activity activity) {
        // When no ad is ready, this return only starts a load; the ad is shown on a later return,
        // not this one.
        if (showing || activity instanceof MakeupStartupActivity) {
            return;
        }
        if (!isAdAvailable()) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad is dropped and a new one is loaded for the next return.
                appOpenAd = null;
                showing = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                showing = true;
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the count before it rises, so only the first start after every
        // activity had stopped shows an ad. A start that follows a stop for a configuration
        // change, such as a rotation, is skipped.
        if (startedActivities++ == 0 && !changingConfigurations) {
            showIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Recorded on every stop so the next onActivityStarted can tell a recreate apart from a
        // real return.
        changingConfigurations = activity.isChangingConfigurations();
        // Guarded so the count never drops below zero, for example for an activity that started
        // before this callback was registered.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
