/*
 * Loads a fresh interstitial on every showAd call and shows it as soon as it arrives; nothing is
 * cached between calls. The activity is used for the preference check, the load and the show.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows an interstitial for an ad position, once it has loaded. Nothing is requested while ads
 * are turned off (preference "AdsNO", key "value" true), as in Meri_Add_Wali_Class.
 */
public class AdHelper {
    private static final String TAG = "AdHelper";

    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static void showAd(Activity activity, int adPosition) {
        // Mode 0 is a private preference file. A missing key reads as false, so ads stay on until
        // the flag is written.
        if (activity == null || activity.getSharedPreferences("AdsNO", 0).getBoolean("value", false)) {
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The load is asynchronous; if the activity is finishing by the time it
                        // arrives, the ad is dropped rather than shown.
                        if (!activity.isFinishing()) {
                            interstitialAd.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // adPosition is used only here, to tag the failure in the log; nothing
                        // else reacts to a failed load.
                        Log.i(TAG, "position " + adPosition + ": " + loadAdError.getMessage());
                    }
                });
    }
}
