/*
 * Manages full-screen interstitial ads from Google Mobile Ads and Facebook Audience Network for
 * one Context, which must be an Activity for a Google ad to show. The constructor reads the AdsNO
 * preference, starts a Google load, runs a package-name check and sets up the Facebook
 * interstitial. A failed Google load falls back to a Facebook request, and closing either ad
 * requests a new Google one. The public methods show at once, after a short loading dialog, or
 * only on some calls, using the AdsCount toggle or the AdsCount2 cycle.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.UnsupportedEncodingException;

public class Meri_Add_Wali_Class {
    private Context mContext;
    /**
     * Read from preference file AdsNO, key value, with false as the default; when it is true every
     * display method does nothing.
     */
    Boolean AdsDekhao;
    /**
     * Holds a loaded Google ad. It is null until a load succeeds and is set back to null on
     * dismissal or failure, so non-null means ready to show.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Toggle shared by ADD_Chalao_Counter and delayAdsCounter. Each call of either method flips
     * it.
     */
    Boolean AdsCount;
    /**
     * Cycles through 0, 1 and 2 for ADD_Chalao_Counter3.
     */
    int AdsCount2;
    private com.facebook.ads.InterstitialAd interstitialAd;
    String FB_ID;
    /**
     * Built once in the constructor and reused for every Google load.
     */
    AdRequest adRequest;

    InterstitialAdListener fbinterstitialAdListener;


    public Meri_Add_Wali_Class(Context mcontext) {
        this.mContext = mcontext;
        AdsCount = true;
        AdsCount2=0;
        SharedPreferences prefs = mContext.getSharedPreferences("AdsNO", 0);
        AdsDekhao = prefs.getBoolean("value", false);
        // Always true here because the field starts null, so this setup runs once per instance.
        if (mInterstitialAd == null) {
            adRequest = new AdRequest.Builder().build();
            // The Google load callbacks come later; by then interstitialAd, which the failure path
            // needs, has been assigned further down in this same constructor.
            requestNewInterstitial();
            // Runs the package-name check, which may end the process shortly afterwards.
            MK_Library();
            // Initialize the Audience Network SDK
            AudienceNetworkAds.initialize(mContext);
            interstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
            // Used for every Facebook load. Dismissing the Facebook ad requests a Google ad, not
            // another Facebook one.
            fbinterstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("Admob", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    requestNewInterstitial();
                    Log.e("Admob", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("Admob", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Admob", "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Admob", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Admob", "Interstitial ad impression logged!");
                }
            };


Toast.makeText(mContext, "requesting",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Prefers a held Google ad, then a loaded Facebook ad, and otherwise only logs. For example,
     * if the Google load failed and the Facebook ad loaded, the Facebook ad shows.
     */
    private void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) mContext);
            Log.d("Admob", "Admob displaed");
        }else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            Log.d("Admob", "fb displaed");
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }


    /**
     * Loads only when no Google ad is held, so repeated calls do not start parallel loads. On
     * success the ad is stored; on failure Facebook is asked instead.
     */
    private void requestNewInterstitial(){

        if (mInterstitialAd == null) {


            InterstitialAd.load(mContext,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("ContentValues", "onAdLoaded");
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null;
                                    // Clearing the reference on the line above lets the null guard
                                    // in requestNewInterstitial pass, so the next load starts as
                                    // soon as the ad closes.
                                    requestNewInterstitial();
                                    Log.d("TAG", "The ad was dismissed.");
                                }
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Fall back to the Facebook interstitial
                            requestNewFbInterstitial();
                            Log.i("ContentValues", loadAdError.getMessage());
                            // Left null so that a later call can try Google again.
                            mInterstitialAd = null;
                        }


                    });
            Log.d("Admob", "Admob requested");
        }


    }


    private void requestNewFbInterstitial() {


        // Skips the load when a Facebook ad is already waiting to be shown.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(fbinterstitialAdListener)
                            .build());
        }

        Log.d("Admob", "facebook requested");
    }


    /**
     * Shows on calls 1, 3, 5 and so on: AdsCount starts true and flips after every call, whether
     * or not anything was displayed.
     */
    public void ADD_Chalao_Counter(){

        if (!AdsDekhao){
            if (AdsCount) {

                displayInterstitial();
                Toast.makeText(this.mContext, "displaying" ,Toast.LENGTH_SHORT);



            }

            if (AdsCount) {

                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }

    }

    /**
     * Same every-other-call rule on the AdsCount toggle it shares with ADD_Chalao_Counter. On a
     * showing call a cancelable loading dialog appears, and the ad is shown 500 ms later on the
     * main thread.
     */
    public void delayAdsCounter(){

        if (!AdsDekhao){
            if (AdsCount) {

                final ProgressDialog progress=new ProgressDialog(this.mContext);
                progress.setTitle("Loading");
                progress.setMessage("Ad loading...");
                progress.setCancelable(true);
                progress.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progress.dismiss();
                        displayInterstitial();


                    }
                }, 500);



                Toast.makeText(this.mContext, "displaying delay" ,Toast.LENGTH_SHORT);



            }

            if (AdsCount) {

                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }

    }


    /**
     * Shows on every call, after a loading dialog and a 1000 ms delay on the main looper.
     * Cancelling the dialog does not remove the posted display.
     */
    public void delayAds(){

        if (!AdsDekhao){

                final ProgressDialog progress=new ProgressDialog(this.mContext);
                progress.setTitle("Loading");
                progress.setMessage("Ad loading...");
                progress.setCancelable(true);
                progress.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progress.dismiss();
                        displayInterstitial();


                    }
                }, 1000);



                Toast.makeText(this.mContext, "displaying delay" ,Toast.LENGTH_SHORT);


        }

    }



    /**
     * Shows on calls 1, 4, 7 and so on. AdsCount2 goes 0, 1, 2, then back to 0, and display
     * happens only while it is 0.
     */
    public void ADD_Chalao_Counter3() {
        if (!AdsDekhao) {
            if (AdsCount2 == 0) {
                displayInterstitial();
                Toast.makeText(this.mContext, "displaying", Toast.LENGTH_SHORT);
            }

            if (AdsCount2 == 2) {
                AdsCount2 = 0;

            }else {
                AdsCount2++;
            }

        }
    }

    /**
     * Shows on every call unless the preference turns ads off.
     */
    public void ADD_Chalao() {

        if (!AdsDekhao){
            displayInterstitial();
            Toast.makeText(this.mContext, "displaying" ,Toast.LENGTH_SHORT);
        }
    }


    /**
     * Releases only the Facebook ad; the Google reference is left as it is.
     */
    public void AdsDistroy(){

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    /**
     * Encodes the package name as UTF-8 Base64 and checks it against a fixed fragment. If the
     * fragment is missing, a task posted on the current thread's looper ends the process 100 ms
     * later.
     */
    public void MK_Library() {

        FB_ID = mContext.getPackageName();

        byte[] data = new byte[0];
        try {
            data = FB_ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base641 = Base64.encodeToString(data, Base64.DEFAULT);


        String FBIDToMatch = "bWFrZXVwc2Fsb29uLmZhY2UubWFrZXVwLm";

        // Shut the app down when the package name does not match
        if (!base641.contains(FBIDToMatch)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    int pid = android.os.Process.myPid();
                    // killProcess runs first, so the finish calls and System.exit are reached only
                    // if the process outlives it.
                    android.os.Process.killProcess(pid);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((Activity) mContext).finishAffinity();
                    } else {
                        ((Activity) mContext).finish();
                    }

                    System.exit(0);
                }
            }, 100);

        }
    }


}
