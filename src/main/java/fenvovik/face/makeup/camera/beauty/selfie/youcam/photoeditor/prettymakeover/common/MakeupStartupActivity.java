/*
 * Splash screen that shows a logo or a stored, still-valid splash ad and starts background
 * requests for purchase products, subscription state and the next splash ad. It then sends the
 * user to the feature guide, a privacy-protocol notice or the home screen. onCreate runs
 * initViews, which queues a timeout message (at once with no ad URL, after 3 seconds with one),
 * and then checkStatusAndRoute, which either opens the feature guide for a result or calls
 * showPrivacyOrRoute. Where showPrivacyOrRoute would route without protocol data while the timeout
 * is still queued, it leaves the navigation to the timeout. Each route to a final page calls
 * finish(), and the handler ignores messages once the activity is finishing, so the timeout cannot
 * navigate a second time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.StringUtils;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.util.display.DensityUtils;
import com.meitu.library.util.net.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.analytics.UserPropertiesReporterKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.AppStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.InAppPurchaseInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.SubsInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.DialogShowStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GDPRSdkHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GdprConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ProtocolData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ProtocolInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.EffectResultHolder;

public class MakeupStartupActivity extends FragmentActivity {

    private String TAG = MakeupStartupActivity.class.getSimpleName();
    private ImageView logoImage;
    private ImageView splashAdImage;
    private ViewStub splashAdStub;
    public AppStatus appStatus;
    /**
     * Request code for the feature guide; onActivityResult answers it by running
     * showPrivacyOrRoute whatever the result code.
     */
    private final int REQUEST_CODE_PRIVACY = 256;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, the main thread; onDestroy clears its queue.
     */
    private Handler handler = new WeakActivityHandler(this);
    /**
     * What-code of the only message this activity posts.
     */
    private final int MSG_SPLASH_TIMEOUT = 0x101;
    /**
     * 弱引用持有 activity，activity 结束后可被 GC
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<MakeupStartupActivity> activityRef;
        public WeakActivityHandler(MakeupStartupActivity activity) {
            activityRef = new WeakReference<>(activity) ;
        }

        @Override
        public void handleMessage(Message msg) {
            MakeupStartupActivity activity = activityRef.get();
            // A message is dropped when the activity was collected or is already finishing, which
            // keeps a late timeout from routing again after a navigation has called finish().
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Deep link handed on to the home screen; initViews replaces it with the intent's "link"
     * extra, which may be null, and every reader checks it with TextUtils.isEmpty, which treats
     * null and empty alike.
     */
    String link = "";
    /**
     * Set as a side effect of hasValidSplashAd, even when the ad has expired; initViews reads it
     * afterwards to choose the timeout delay.
     */
    String splashAdUrl;

    /**
     * Keys carry the language name as a suffix, so each language keeps its own ad. The end time is
     * compared strictly in seconds: an end of 100 read while the clock is at 99 seconds is valid,
     * and at 100 it has expired. Both an unexpired date and a valid URL are required.
     */
    private boolean hasValidSplashAd(String languageName) {
        boolean dateValid;
        // 结束时间以秒为单位
        dateValid = AppPreferences.getInstance().getLong("splash_ad_end_time" + languageName, 0L) > System.currentTimeMillis() / 1000;
        splashAdUrl = AppPreferences.getInstance().getString("splash_ad_url" + languageName, "");
        return dateValid && StringUtils.isValidUrl(splashAdUrl);
    }

    private void initViews() {
        // initCoreSdk only reports user properties; it runs before any view work.
        initCoreSdk();
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        // The same flag that chose the layout in onCreate also picks the logo drawable.
        if (AppPreferences.isActivityEnabled(this, "activity_halloween")) {
            logoImage.setImageResource(R.drawable.ic_splash_log_halloween);
        } else {
            logoImage.setImageResource(R.drawable.ic_splash_logo);
        }
        splashAdStub = (ViewStub) findViewById(R.id.vs_splash_ad);
        // Must be read before setupSplashAd and checkStatusAndRoute, since both call
        // appStatus.getStatus().
        appStatus = AppPreferences.getAppStatus(this, false);
        // setupSplashAd fills splashAdUrl, so the emptiness check below must come after it.
        setupSplashAd();
        // With no URL the timeout is queued with zero delay, but it is still delivered only after
        // onCreate returns. checkStatusAndRoute therefore runs first and sees it pending. With a
        // URL the splash stays for up to 3000 ms.
        if (TextUtils.isEmpty(splashAdUrl)) {
            handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 0);
        } else {
            handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 3000);
        }
        app.core.framework.analytics.EventLogger.logEvent("splash_show");
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        // Both requests are fired and not awaited; their callbacks update PurchaseManager and
        // EffectResultHolder, not this screen.
        requestProductInfo();
        requestSubscriptionInfo();
    }

    private static void runStartupTask() {
        new AbTestConfig().init();
    }

    private void setupSplashAd() {
        String languageName = LanguageUtil.getLanguageName(MakeupStartupActivity.this);
        boolean replaced = appStatus.getStatus() == 1;
        boolean hasValidSplashAd = hasValidSplashAd(languageName);
        boolean replaceSplashAd = AppPreferences.getInstance().getBoolean("splash_ad_replace_ad" + languageName, false);
        // 没有有效的启动页广告时清除缓存
        if (!hasValidSplashAd) {
            clearSplashCache(languageName);
        }

        // Only in this case is the stub inflated; a ViewStub can be inflated once, and this runs
        // once per onCreate.
        if (hasValidSplashAd && !TextUtils.isEmpty(splashAdUrl)) {
            splashAdImage = (ImageView) splashAdStub.inflate();// 填充出的View
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) splashAdImage.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 32f);
            // Width is the screen width less 32 dp, and the height keeps a 3:4 ratio with the
            // division done first: a width of 1048 px gives 1048 / 3 = 349, then 349 * 4 = 1396
            // px.
            layoutParams.height = layoutParams.width / 3 * 4;
            splashAdImage.setLayoutParams(layoutParams);
            // The ad replaces the logo rather than sitting beside it.
            logoImage.setVisibility(View.GONE);
            ImageLoader.getInstance().load(MakeupStartupActivity.this, splashAdImage, splashAdUrl);
        }

        // Runs on every launch, whether or not an ad was shown here.
        loadSplashConfig();
    }

    private void initCoreSdk() {
        UserPropertiesReporterKt.reportUserProperties(MakeupStartupActivity.this);
    }


    private void checkStatusAndRoute() {
        // Statuses 1 and 2 reset the picture quality type to 0 and then let the memory-based check
        // set it.
        if (appStatus.getStatus() == 1 || appStatus.getStatus() == 2) {
            AppPreferences.setPictureQualityType(this, 0);
            ImageConfig.updatePictureQualityByMemory(this);
        }
        // Status 1 also sets up DialogUtil with this class and presets two preference flags to
        // true.
        if (appStatus.getStatus() == 1) {
            DialogUtil.setup(getBaseContext(), MakeupStartupActivity.class);
            AppPreferences.getInstance().putBoolean("membership_hidden_more_option", true);
            AppPreferences.getInstance().putBoolean("Introduce_popular_feature", true);
        }
        // Status 1 always goes through the feature guide, as does any status whose guide has not
        // yet been shown.
        if (appStatus.getStatus() != 1 && AppPreferences.isFeatureGuideShown(this)) {
            showPrivacyOrRoute();
        } else {
            //消除上面 handleMessage 延迟
            handler.removeMessages(MSG_SPLASH_TIMEOUT);
            // The guide's result returns to onActivityResult, which calls showPrivacyOrRoute; with
            // the timeout removed, that call routes at once instead of waiting.
            ActivityNavigator.openFeatureGuide(MakeupStartupActivity.this, REQUEST_CODE_PRIVACY);
        }
    }


    private void loadSplashConfig() {
        // The fetch starts on the shared executor rather than the main thread, and its callback
        // receives this activity.
        ThreadPools.getExecutor().execute(() -> {
            BusinessUtils.fetchSplashAdvert(new SplashAdCallback(MakeupStartupActivity.this), PurchaseUtilsKt.isAllFree());
        });
    }

    private void requestSubscriptionInfo() {
        if (PurchaseUtilsKt.isAllFree()) {
            long currentTime = System.currentTimeMillis();
            //没付费user 且 每2天从服务器获取一次 是否首次购买
            if (!AppPreferences.getInstance().getBoolean("paid_report", false) && (currentTime - AppPreferences.getInstance().getLong("request_Google_Subs_Info_time", 0L)) > 2 * 24 * 60 * 60 * 1000) {
                Logger.error(TAG, "requestGoogleSubscriptionInfo");
                AppPreferences.getInstance().putLong("request_Google_Subs_Info_time", currentTime);
                BusinessUtils.fetchSubscriptionInfo(new BaseDataCallback<SubsInfos>() {
                    @Override
                    public void onResult(boolean isSuccess, String errorCode, String errorMsg, DataModel<SubsInfos> model) {
                        if (isSuccess) {
                            SubsInfos subsInfos = model.data;

                            if (subsInfos != null) {
                                // Only a first-payment status of 1 with a non-empty product id is
                                // recorded; any other result leaves EffectResultHolder unchanged.
                                if (subsInfos.getFirstPaymentStatus() == 1 && !TextUtils.isEmpty(subsInfos.getProductId())) {
                                    EffectResultHolder.setFirstPaymentProductId(subsInfos.getProductId());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void startupFlow() {
        warmUpExecutor();
        checkStatusAndRoute();
    }

    private void requestProductInfo() {
        BusinessUtils.fetchSubscriptionProducts(new BaseDataCallback<ProductInfos>() {
            @Override
            public void onResult(boolean isSuccess, String errorCode, String errorMsg, DataModel<ProductInfos> model) {
                if (isSuccess) {
                    ProductInfos productInfos = model.data;
                    if (productInfos != null) {
                        PurchaseManager.instance.setProducts(productInfos.makeData());
                    }
                }
                // Set even when the request failed or returned no data, so the flag means the
                // request finished, not that products exist.
                PurchaseManager.instance.setProductsLoaded(true);
            }
        });

        // 单次购买
        BusinessUtils.fetchSingleSkuList(new BaseDataCallback<InAppPurchaseInfos>() {
            @Override
            public void onResult(boolean isSuccess, String errorCode, String errorMsg, DataModel<InAppPurchaseInfos> model) {
                // Nothing is done when the request fails or any level of the response is null.
                if (isSuccess && model.data != null && model.data.getSkuList() != null) {
                    List<InAppPurchaseInfos.SkuInfoBean> skuInfoList = model.data.getSkuList();
                    if (skuInfoList.size() > 0) {
                        for (InAppPurchaseInfos.SkuInfoBean skuInfoBean : skuInfoList) {
                            PurchaseManager.instance.addSkuId(skuInfoBean.getProductId());
                            // Keyed by product type, so when two SKUs share a type the map keeps
                            // only the later one, while both ids are still added.
                            PurchaseManager.instance.getSkuInfoMap().put(skuInfoBean.getProductType(), skuInfoBean);
                        }
                        // Called once after all ids are added, and only when the list was
                        // non-empty.
                        PurchaseManager.instance.refreshSkuDetails();
                    }
                }
            }
        });
    }

    public static void warmUpExecutor() {
        // The submitted task is empty; the call only hands work to the shared executor.
        ThreadPools.getExecutor().execute(() -> {

        });
    }

    /**
     * 进入首页 或 隐私条款页面
     */
    private void showPrivacyOrRoute() {
        // When restricted, the protocol notice is shown unless an accepted version is current;
        // otherwise home opens at once with the optional link.
        if (GDPRSdkHelper.INSTANCE.isRestricted()) {
            int localThemeVersion = GdprConfig.getInstance().getProtocolVersion();
            int themeResVersion = GdprConfig.getInstance().getUnreadProtocolVersion();
            // 已同意过协议，且没有已下载的新版本协议
            if (localThemeVersion != 0 && (!GdprConfig.getInstance().isForceUpdateProtocol() || themeResVersion <= localThemeVersion)) {
                // If the timeout is still queued, nothing happens here and handleMessage routes
                // when it fires, so the splash stays until the timeout.
                if (!handler.hasMessages(MSG_SPLASH_TIMEOUT)) {
                    routeToNextPage(null);
                }
            } else {
                // Notice data for a protocol the user has not accepted: status 1 and the unread
                // version.
                ProtocolData data = new ProtocolData();
                data.setStatus(1);
                ProtocolInfo info = new ProtocolInfo();
                info.setVersion(themeResVersion);
                data.setInfo(info);
                // The default version builds its URL from the format string and the mapped
                // language code, without checking the network.
                if (themeResVersion == GdprConfig.DEFAULT_UNREAD_PROTOCOL_VERSION) {
                    String themeLanguage = LanguageUtil.getMappedLanguageCode();
                    info.setUrl(String.format(GdprConfig.PROTOCOL_URL_FORMAT, themeLanguage));
                    routeToNextPage(data);
                } else if (NetworkUtils.isNetworkAvailable((Context) this)) {
                    info.setUrl(GdprConfig.getInstance().getProtocolUrl());
                    routeToNextPage(data);
                } else if (!handler.hasMessages(MSG_SPLASH_TIMEOUT)) {
                    routeToNextPage(null);
                }
            }
            // Fetched on each restricted launch after this launch's route is already chosen. An
            // active result stores the version, the force flag and the URL for later launches.
            BusinessUtils.fetchProtocol(themeResVersion, new BaseDataCallback<ProtocolData>() {
                @Override
                public void onResult(boolean isSuccess, String errorCode, String errorMsg, DataModel<ProtocolData> model) {
                    if (isSuccess) {
                        ProtocolData result = model.data;
                        if (result != null && result.isActive()) {
                            GdprConfig.getInstance().setUnreadProtocolVersion(result.getVersion());
                            GdprConfig.getInstance().setForceUpdateProtocol(true);
                            GdprConfig.getInstance().setProtocolUrl(result.getUrl());
                        }
                    }
                }
            });
        } else {
            // Navigates immediately even with a timeout queued; finish() then makes the handler
            // ignore that message.
            if (TextUtils.isEmpty(link)) {
                ActivityNavigator.openHome(MakeupStartupActivity.this);
            } else {
                ActivityNavigator.openHomeWithExtra(MakeupStartupActivity.this, "link", link);
            }
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // LanguageUtil.wrapContext.
        super.attachBaseContext(LanguageUtil.wrapContext(newBase));
    }

    protected void handleMessage(Message msg) {
        // Only the splash timeout is handled, and it routes with no protocol data.
        switch (msg.what) {
            case MSG_SPLASH_TIMEOUT:
                routeToNextPage(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_PRIVACY is acted on, and the result code is ignored, so leaving the
        // guide in any way continues to the privacy check or home.
        switch (requestCode) {
            case REQUEST_CODE_PRIVACY:
                showPrivacyOrRoute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, this splash finishes at once
        // and nothing else runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        LanguageUtil.initLanguage(this);
        if (AppPreferences.isActivityEnabled(this, "activity_halloween")) {
            setContentView(R.layout.activity_startup_halloween);
        } else {
            setContentView(R.layout.activity_startup);
        }
        // initViews must run before startupFlow, because it sets appStatus and queues the timeout
        // that showPrivacyOrRoute checks.
        initViews();
        startupFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued timeout so it cannot arrive after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * With data, opens the first protocol notice and records dialog status 10 for the current user
     * type. Without data, opens the second notice if GdprConfig asks for it for this appStatus, or
     * else home with the optional link. Finishes in every case, which also makes any still-queued
     * timeout be ignored.
     */
    public void routeToNextPage(ProtocolData data) {
        if (data != null) {
            ActivityNavigator.openGdprNotify1(this, data);
            DialogShowStatus.saveDialogShowStatus(AppPreferences.getUserType(this), 10);
        } else {
            if (GdprConfig.getInstance().shouldShowProtocolUpdate(appStatus)) {
                ActivityNavigator.openGdprNotify2(this);
            } else if (TextUtils.isEmpty(link)) {
                ActivityNavigator.openHome(this);
            } else {
                //带跳转链接进入首页
                ActivityNavigator.openHomeWithExtra(this, "link", link);
            }
        }
        finish();
    }

    /**
     * Removing all three language-suffixed keys makes the next hasValidSplashAd read 0 and the
     * empty default, so no ad shows until new values are stored.
     */
    public void clearSplashCache(String languageName) {
        AppPreferences.getInstance().remove("splash_ad_end_time" + languageName);
        AppPreferences.getInstance().remove("splash_ad_replace_ad" + languageName);
        AppPreferences.getInstance().remove("splash_ad_url" + languageName);
    }

}
