/*
 * Runs the app's home screen, from which the user opens the camera, the photo album, a settings
 * drawer, promotional banners and pay pages. initData first runs a legality check, then builds the
 * views, schedules a reminder alarm, follows any deep link, requests a push token, decides on
 * onboarding and renewal screens, and starts the advert and task requests. Camera and album clicks
 * play an expanding bubble animation, and the next screen opens only when that animation reports
 * completion. Purchase and membership events from EventBus refresh the banner and app icon. A
 * billing broadcast receiver is registered in each onStart and removed in each onStop.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.core.JNIConfig;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.display.DensityUtils;
import com.meitu.library.util.net.NetworkUtils;

import java.util.Calendar;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdIds;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppConfigStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.AppStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PushTokenInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.TaskBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.TaskInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.model.PlaceholderModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.DialogShowStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PromotionCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PromotionDialogsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.AdvertManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BannerController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BannerPagerAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.ExpandingBubbleAnimator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.UrlUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.PushApi;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.TaskApi;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.RateApp;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.MenbershipEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PromoReceiver;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseReportKtKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeupHomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
    public static final String EXTRA_FROM_STARTUP = "EXTRA_FROM_STARTUP";
    private final int startMode = 1;
    /**
     * Set to false in onPause and to true in onResume, so it is true only while the activity is
     * between those two callbacks.
     */
    public boolean isForeground = true;
    LottieAnimationView lottieView;
    /**
     * Created in initData before any click can arrive, because onClick calls its delayAds after
     * each camera or photo click.
     */
    Meri_Add_Wali_Class meraAD;
    private DrawerLayout drawerLayout;
    /**
     * Inflated lazily by inflateFeatureViews, so the six animation views below stay null until the
     * first camera or photo click.
     */
    private ViewStub animStub;
    private ImageView cameraButton;
    private ImageView selectPhotoButton;
    private ImageView makeupImageView;
    private View cameraAnimLayout;
    private View cameraAnimIcon;
    private View cameraAnimBg;
    private View seniorAnimLayout;
    private View seniorAnimIcon;
    private View seniorAnimBg;
    /**
     * Both animators are built once, on first use, and reused on later clicks; resetFeatureViews
     * hides them again on every resume.
     */
    private ExpandingBubbleAnimator cameraFeatureView;
    private ExpandingBubbleAnimator seniorFeatureView;
    private AboutFragment aboutFragment;
    private BannerController bannerController;
    /**
     * Holds the time of the last back press that did not exit; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;

    private PromoReceiver promoReceiver;
    /**
     * Written by the promotion check's callback in loadTasks and read by the task-info callback,
     * so it reflects that check only if its callback has already run when the task result arrives.
     */
    private boolean popupShown = false;

    /**
     * The stub must be inflated before the animator is built, because the animator wraps the
     * inflated layout, icon and background views. The makeup image is hidden while the bubble
     * plays and is made visible again by resetFeatureViews. When the animation ends, its listener
     * posts a HomeActivityRunnable to the handler.
     */
    private void showSeniorFeature() {
        inflateFeatureViews();
        if (seniorFeatureView == null) {
            makeupImageView.setVisibility(View.INVISIBLE);
            int width = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
            seniorFeatureView = new ExpandingBubbleAnimator(seniorAnimLayout,
                    seniorAnimIcon, seniorAnimBg, selectPhotoButton, width
            );
            seniorFeatureView.setListener(() -> mHandler.post(new HomeActivityRunnable(this)));
        }

        // Posted rather than called directly, so show runs on a later pass of the main loop, after
        // the current click handling has returned.
        mHandler.post(() -> seniorFeatureView.show());
    }

    /**
     * Incremented on every resume and set back to 0 once it reaches 3, so the logged values repeat
     * as 1, 2, 3.
     */
    int count;

    /**
     * Works like showSeniorFeature, except that the makeup image stays visible and the completion
     * listener posts openCamera, so the camera opens only after the bubble has finished expanding.
     */
    private void showCameraFeature() {
        inflateFeatureViews();
        if (cameraFeatureView == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
            cameraFeatureView = new ExpandingBubbleAnimator(cameraAnimLayout,
                    cameraAnimIcon, cameraAnimBg, cameraButton, width
            );
            cameraFeatureView.setListener(() -> mHandler.post(this::openCamera));
        }

        mHandler.post(() -> cameraFeatureView.show());
    }

    /**
     * Opens the album with a fade transition; clickMakeup also calls it directly, with no bubble
     * animation.
     */
    final void openAlbum() {
        Intent intent = new Intent(this, MakeupAlbumActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openCamera() {
        startActivity(new Intent(this, MakeupCameraActivity.class));
        // With no transition the camera replaces the screen as soon as the bubble animation has
        // covered it.
        overridePendingTransition(0, 0);
    }

    private boolean isHalloween = false;

    /**
     * Must run only after inflateFeatureViews has found the animation views. The casts assume the
     * layout declares these views as image views. isHalloween is read in initData, which always
     * comes before the first click that can reach this method.
     */
    private void refreshFeatureIcons() {
        ImageView cameraIcon = (ImageView) cameraAnimIcon;
        ImageView seniorAnimIcon = (ImageView) this.seniorAnimIcon;
        AppCompatImageView cameraBG = (AppCompatImageView) cameraAnimBg;
        AppCompatImageView seniorBG = (AppCompatImageView) seniorAnimBg;
        if (isHalloween) {
            cameraIcon.setImageResource(R.drawable.ic_animaiton_camera_halloween);
            seniorAnimIcon.setImageResource(R.drawable.ic_animation_album_halloween);
            cameraBG.setImageResource(R.color.halloween_camera_bg);
            seniorBG.setImageResource(R.color.halloween_album_bg);
        } else {
            cameraIcon.setImageResource(R.drawable.ic_animation_camera);
            seniorAnimIcon.setImageResource(R.drawable.ic_home_photo);
            cameraBG.setImageResource(R.color.color_ff813c);
            seniorBG.setImageResource(R.color.color_3dd5e7);
        }
    }

    /**
     * Ready only when the network is available and the purchase manager already has SKU details.
     * For example, offline or with empty details the result is false, and the
     * show_pay_page_next_session flag is stored so that showOnboarding tries again in a later
     * session.
     */
    private boolean isPayPageReady() {
        boolean isPayPageReady;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            isPayPageReady = false;
        } else {
            if (!PurchaseManager.instance.isSkuDetailsEmpty()) {
                isPayPageReady = true;
            } else {
                isPayPageReady = false;
            }
        }

        if (!isPayPageReady) {
            AppPreferences.getInstance().putBoolean("show_pay_page_next_session", true);
        }
        return isPayPageReady;
    }

    /**
     * Shown only when the user is not on the all-free state and DialogUtil permits the alert.
     * Confirming switches which launcher alias is enabled.
     */
    private void showIconSwitchDialog() {
        if (PurchaseUtilsKt.isAllFree()) {
            return;
        }
        if (!DialogUtil.shouldShowIconSwitchAlert(this)) {
            return;
        }
        AlertDialogBuilder.with(this)
                .setContent(R.string.content_popup_alert_icon_switch)
                .setTitle(R.string.title_popup_alert_icon_switch)
                .setPositiveText(R.string.primary_ok)
                .setOnPositiveClickListener(view -> {
                    // Switch the launcher entry to the VIP alias
                    try {
                        // The VIP alias is enabled before the default one is disabled, so if the
                        // first call throws, the default entry has not yet been touched.
                        DialogUtil.enableComponent(mActivity,
                                "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP");
                        DialogUtil.disableComponent(mActivity,
                                "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity");
                    } catch (Throwable th) {
                        // If switching fails, the default entry is kept enabled and the error is
                        // logged.
                        DialogUtil.enableComponent(mActivity,
                                "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity");
                        Logger.logException(TAG, th);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Deletes both serialized advert files in the app's files directory; loadTaskAdvert is the
     * code that writes the SsAdvertBean file.
     */
    private void clearAdvertCache() {
        FileObjectUtils.delete(FileUtils.getDirPath("files") + "advertBean");
        FileObjectUtils.delete(FileUtils.getDirPath("files") + "SsAdvertBean");
    }

    private void onSelectPhotoClicked() {
        showSeniorFeature();
    }

    private void onCameraClicked() {
        showCameraFeature();
    }

    /**
     * Fetches banner adverts, then the app-wall icon advert (skipped for all-free users), then the
     * placeholder adverts. It ends by starting the task request through loadTasks. The all-free
     * state is passed to each request as a parameter.
     */
    private void loadAds() {
        bannerController.fetchAdverts();

        if (!PurchaseUtilsKt.isAllFree()) {
            BusinessUtils.fetchAdvertsForGroup(new BaseDataCallback<AdvertInfos>() {
                @Override
                public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<AdvertInfos> model) {
                    Logger.debug(HttpLog.TAG, "onCallback success:" + success);
                    if (!success) return;
                    AdvertInfos anchor = model.data;
                    List<AdvertBean> adBeans = anchor.getAdInfos();
                    // Only the first returned advert is used. An empty URL or a URL equal to the
                    // one already stored is ignored; for example, with "a" stored and "a"
                    // returned, nothing is saved or preloaded.
                    if (adBeans.size() > 0) {
                        AdvertBean adb = adBeans.get(0);
                        String imageUrl = adb.getAdPicture();
                        String appWallIcon = AppPreferences.getInstance().getString("app_wall_ad_url", "");
                        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals(appWallIcon)) {
                            return;
                        }
                        // The new URL is stored before the preload, so a repeated response with
                        // the same picture is skipped even if this preload does not finish.
                        AppPreferences.getInstance().putString("app_wall_ad_url", imageUrl);
                        // The preload is handed to handleMessage under code 1 instead of being
                        // started inside this callback.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = imageUrl;
                        sendMsg(msg);
                    }
                }
            }, PurchaseUtilsKt.isAllFree(), AdIds.AppWallIcon);
        }
        // Reset before the request, so the flag ends up true only if some advert in this response
        // has replaceAd equal to 1. If the request fails, the flag stays false.
        AppConfigStore.getInstance().putBoolean("replace_ad", false);
        BusinessUtils.fetchAdvertsForGroup(new BaseDataCallback<AdvertInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<AdvertInfos> model) {
                if (!success) return;
                AdvertInfos anchor = model.data;
                List<AdvertBean> adBeans = anchor.getAdInfos();
                if (adBeans.size() > 0) {
                    for (int i = 0; i < adBeans.size(); i++) {
                        AdvertBean adb = adBeans.get(i);
                        String imageUrl = adb.getAdPicture();
                        if (adb.getReplaceAd() == 1) {
                            AppConfigStore.getInstance().putBoolean("replace_ad", true);
                        }
                        // Each non-empty picture is preloaded. Failures are swallowed so that one
                        // bad URL does not stop the loop for the remaining adverts.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            try {
                                ImageLoader.getInstance()
                                        .preload(BaseApplication.getApplication(), imageUrl);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }, PurchaseUtilsKt.isAllFree(), AdIds.SSPagePlaceholder);

        loadTasks();
    }

    /**
     * Called on every drawer slide event and on the settings click. The field check, the finishing
     * check and the tag lookup together make sure only one fragment is added; the tag lookup also
     * catches a fragment that the fragment manager restored after recreation, when the field is
     * still null.
     */
    private void showAboutFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (aboutFragment == null && !isFinishing() && fragmentManager.findFragmentByTag("AboutFragment") == null) {
            aboutFragment = new AboutFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment_about, aboutFragment, "AboutFragment").commit();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check on cameraAnimLayout guards the call.
     * The inflated root is forced to fill its parent, and the cast assumes that parent is a
     * RelativeLayout. The icons are chosen right after the views are found.
     */
    private void inflateFeatureViews() {
        if (cameraAnimLayout == null) {
            View inflated = animStub.inflate();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inflated.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            inflated.setLayoutParams(lp);
            cameraAnimLayout = inflated.findViewById(R.id.home_camera_anim_fl);
            cameraAnimIcon = inflated.findViewById(R.id.home_camera_ic_anim_iv);
            cameraAnimBg = inflated.findViewById(R.id.home_camera_bg_anim_civ);
            seniorAnimLayout = inflated.findViewById(R.id.home_senior_anim_fl);
            seniorAnimIcon = inflated.findViewById(R.id.home_senior_ic_anim_iv);
            seniorAnimBg = inflated.findViewById(R.id.home_senior_bg_anim_civ);
            refreshFeatureIcons();
        }
    }

    /**
     * Reads the "link" extra. Scheme links go to ActivityNavigator, and any other non-empty link
     * opens in WebActivity as its url extra. An empty or missing link does nothing.
     */
    private void handleDeepLink() {
        String link = getIntent().getStringExtra("link");
        if (!TextUtils.isEmpty(link)) {
            if (UrlUtil.isSchemeLink(link)) {
                ActivityNavigator.openUrl(this, link);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts the promotion check and the task request side by side. If the task request fails, the
     * advert cache is cleared and the normal popup is requested. Type 1 tasks each load an advert,
     * and type 2 tasks request a task popup unless a promotion popup was already shown. The normal
     * popup is requested whenever no type 2 task is present. For example, tasks of types [1, 1]
     * load two adverts and request the normal popup, while an empty list clears the cache and also
     * requests the normal popup.
     */
    private void loadTasks() {
        PromotionDialogsKt.checkAndShowPromotionDialog(this, "Home", new PromotionCallback() {
            @Override
            public void onResult(boolean popupShown) {
                MakeupHomeActivity.this.popupShown = popupShown;
            }
        });
        TaskApi.fetchTaskInfo(new BaseDataCallback<TaskInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<TaskInfos> model) {
                if (!success) {
                    clearAdvertCache();
                    PromotionDialogsKt.requestNormalPopUpDialog(MakeupHomeActivity.this);
                    return;
                }
                TaskInfos taskInfos = model.data;
                boolean popupTask = false;
                if (taskInfos.getTaskInfos().size() > 0) {
                    for (int i = 0; i < taskInfos.getTaskInfos().size(); i++) {
                        TaskBean task = taskInfos.getTaskInfos().get(i);
                        if (task.getTaskType() == 1) {
                            loadTaskAdvert(task);
                        } else if (task.getTaskType() == 2) {
                            popupTask = true;
                            if (!popupShown) {
                                PromotionDialogsKt.requestTaskPopUpDialog(MakeupHomeActivity.this, task.getMaterialId());
                            }
                        }
                    }
                } else {
                    clearAdvertCache();
                }
                if (!popupTask) {
                    PromotionDialogsKt.requestNormalPopUpDialog(MakeupHomeActivity.this);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    /**
     * Left empty, because the views are set up by initViews, which initData calls.
     */
    @Override
    protected void initWidgets() {
    }

    /**
     * Looks up the home views, starts the looping Lottie action animation, wires the click
     * targets, sizes the banner pager to DensityUtils' banner height and builds the banner
     * controller with its page indicator.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        animStub = (ViewStub) findViewById(R.id.vs_home_anim_container);
        findViewById(R.id.iv_home_setting).setOnClickListener(this);
        lottieView = findViewById(R.id.action_container);
        lottieView.setAnimation(R.raw.home_action_anim);
        lottieView.loop(true);
        lottieView.playAnimation();
        cameraButton = (ImageView) findViewById(R.id.iv_btn_home_camera);
        cameraButton.setOnClickListener(this);
        selectPhotoButton = (ImageView) findViewById(R.id.iv_btn_home_select_photo);
        selectPhotoButton.setOnClickListener(this);
        makeupImageView = (ImageView) findViewById(R.id.makeup_img);

        // Creating the about fragment on slide means it is also present when the drawer is opened
        // by a swipe, not only through the settings button.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                showAboutFragment();
            }

            @Override
            public void b(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void a(View drawerView) {
            }
        });

        ViewPager bannerView = (ViewPager) findViewById(R.id.vp_home_banner);
        ViewGroup.LayoutParams bannerLayoutParam = bannerView.getLayoutParams();
        int size = DensityUtils.getBannerHeight();
        bannerLayoutParam.height = size;
        RecyclerView indicatorView = (RecyclerView) findViewById(R.id.rv_point);
        bannerController = new BannerController(
                bannerView,
                new BannerPagerAdapter(getSupportFragmentManager()),
                indicatorView
        );
        // Created here and registered with the system in onStart, so initViews must run before the
        // first onStart that follows initData.
        promoReceiver = new PromoReceiver();
        initPromoDefaults();
    }

    /**
     * Reads the bokeh_test group, which defaults to "eraser". Only the "smart_select" group
     * registers the extra red dot for the smart-select tool.
     */
    private void initRedDotRule() {
        String groupName = AbTestConfig.getConfigString(
                "bokeh_test", "eraser");
        if (TextUtils.equals("smart_select", groupName)) {
            RedDotManager.RedDotRegistry.register(new RedDot.DotTools.DotBokeh.SmartSelect());
        }
    }

    /**
     * Requests the push token. The callback ignores the result, so any failure here has no effect
     * on the home screen.
     */
    private void registerPushToken() {
        PushApi.fetchPushToken(new BaseDataCallback<PushTokenInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<PushTokenInfos> model) {
            }
        });
    }

    /**
     * Every field is null-checked because the animators exist only after a first click. Restoring
     * the makeup image undoes the hiding done in showSeniorFeature when the user returns from the
     * next screen.
     */
    private void resetFeatureViews() {
        if (cameraFeatureView != null) {
            cameraFeatureView.hide();
        }
        if (seniorFeatureView != null) {
            seniorFeatureView.hide();
        }
        if (makeupImageView != null) {
            makeupImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FLAG_CANCEL_CURRENT and the explicit cancel both replace any earlier alarm, so each home
     * launch moves the reminder forward instead of adding another one. In test mode the alarm
     * fires 10 minutes from now. Otherwise it is set to 20:00:00 on the same day and then moved 7
     * days on; for example, a launch at 15:30 on a Monday schedules the following Monday at 20:00.
     */
    private void scheduleNotification() {
        Intent intent = new Intent("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.PushNotification");
        // Manifest receivers get only broadcasts addressed to the app (API 26+).
        intent.setPackage(getPackageName());
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        if (DialogUtil.isTestMode()) {
            calendar.add(Calendar.MINUTE, 10);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }

        alarm.cancel(pIntent);
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
    }

    /**
     * Applies only to users who are not all-free, who were members before, and for whom
     * shouldShowExpiredPayDialog is false. When DialogShowStatus allows it, the renewal purchase
     * page opens and is marked as shown.
     */
    private void checkRenewalExpiry() {
        if (PurchaseUtilsKt.isAllFree()) {
            return;
        }
        if (!PurchaseUtilsKt.isUsedToBeMembership() || PurchaseUtilsKt.shouldShowExpiredPayDialog()) {
            return;
        }

        if (DialogShowStatus.shouldShowDialog(
                AppPreferences.isFirstLaunch(this),
                5)) {
            ActivityNavigator.openPurchase(this, PurchaseInfo.PurchaseType.RENEWAL_EXP);
            PurchaseUtilsKt.setShowedExpiredPayDialog(true);
        }
    }

    /**
     * Runs only if a previous session stored the retry flag or the app status reports 1, which
     * this code treats as a first run. It stops for all-free users, for former members, and
     * whenever the pay page is not ready. Otherwise DialogShowStatus decides whether the new-user
     * pay page opens.
     */
    private void showOnboarding() {

        boolean showAgain = AppPreferences.getInstance().getBoolean(
                "show_pay_page_next_session",
                false);

        AppStatus s =
                AppPreferences.checkAppStatus(this, false);
        boolean isFirstRun = s != null && 1 == s.getStatus();

        Logger.error(TAG, "onboarding-showAgain = " + showAgain);
        Logger.error(TAG, "onboarding-isFirstRun = " + isFirstRun);

        if (!showAgain && !isFirstRun) {
            return;
        }

        Logger.error(TAG, "onboarding-isMembershipPaid = " + PurchaseUtilsKt.isAllFree());
        // isPayPageReady is evaluated inside this log statement as well as in the check below, so
        // its flag-setting side effect can happen twice.
        Logger.error(TAG, "onboarding-checkSkuDetailIsReady = " + isPayPageReady());
        Logger.error(TAG, "onboarding-isUsedToBeAMembership = " + PurchaseUtilsKt.isUsedToBeMembership());
        if (PurchaseUtilsKt.isAllFree()
                || PurchaseUtilsKt.isUsedToBeMembership()
                || !isPayPageReady()) {
            return;
        }

        boolean turnToShow = DialogShowStatus.shouldShowDialog(isFirstRun,
                5);
        Logger.error(TAG, "onboarding-turnToShow = " + turnToShow);

        if (turnToShow) {

            // The pay page opens after 500 ms, and the retry flag is cleared only once it has
            // actually been launched.
            mHandler.postDelayed(() -> {
                startActivity(new Intent(mActivity, NewUserPayActivity.class));
                overridePendingTransition(R.anim.up_in, android.R.anim.fade_out);
                AppPreferences.getInstance().putBoolean("show_pay_page_next_session", false);
            }, 500);
        }
    }

    /**
     * Onboarding is checked before the renewal page; the two are evaluated one after the other, so
     * both DialogShowStatus checks run in the same pass.
     */
    private void checkStartupDialogs() {
        showOnboarding();
        checkRenewalExpiry();
    }

    /**
     * Code 1 comes only from the app-wall callback in loadAds, and msg.obj holds the picture URL
     * to preload.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                String url = (String) msg.obj;
                ImageLoader.getInstance().preload(this, url);
                break;
            }
        }
    }

    /**
     * If the legality check fails, the activity shows a toast and finishes before anything else is
     * set up. isHalloween must be read before the first click, which builds the animation icons.
     * EventBus is registered before the asynchronous work starts so that its events can reach this
     * activity, and it is unregistered in onDestroy. The intent extras are handled before the
     * views are built.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!JNIConfig.isApplicationLegal()) {
            ToastUtil.show(this, getString(R.string.app_illegal));
            finish();
            return;
        }
        isHalloween = AppPreferences.isActivityEnabled(this, "activity_halloween");

        EventBus.getDefault().register(this);

        handleIntentExtras(savedInstanceState);
        initViews();

        scheduleNotification();

        handleDeepLink();

        registerPushToken();

        meraAD = new Meri_Add_Wali_Class(this);
        checkStartupDialogs();
        DialogUtil.checkAppIcon(this);
        loadAds();

        PurchaseReportKtKt.checkUnReportAgain();

        EventLogger.logEvent("homepage_view");
        Logger.debug("", "app start times:" + SystemClock.currentThreadTimeMillis());
        initRedDotRule();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
    }

    /**
     * An open drawer is closed first. Otherwise a press more than 2000 ms after the last one shows
     * the rate-later prompt and records the time, while a press within 2000 ms exits. For example,
     * presses at 10000 and 11500 ms show the prompt and then finish, but presses at 10000 and
     * 13000 ms show the prompt twice.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            Logger.debug(TAG, "onBackPressed closeDrawers...");
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                RateApp.showRateLater(this, 1, true);
            } else {
                Logger.debug(TAG, "onBackPressed finish...");
                finish();
            }
        }
    }

    /**
     * Refreshes the banner on a placeholder event, unless the activity is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerDataRefreshEvent(PlaceholderModel event) {
        if (isFinishing()) {
            return;
        }
        if (bannerController != null) {
            bannerController.refresh();
        }
    }

    /**
     * Camera and photo clicks start their bubble animations and then call delayAds. The settings
     * click opens the drawer, makes sure the about fragment exists, marks the settings red dot as
     * read, may show the icon switch alert and logs an event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_home_camera:
                onCameraClicked();
                meraAD.delayAds();
                break;
            case R.id.iv_home_setting: {
                drawerLayout.openDrawer(Gravity.START);
                showAboutFragment();
                RedDotManager.RedDotRegistry.markRead(RedDotEvent.SettingsRedDot.class.getName());
                showIconSwitchDialog();
                EventLogger.logEvent("settings_enter");
                break;
            }
            case R.id.iv_btn_home_select_photo:
                onSelectPhotoClicked();
                meraAD.delayAds();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an all-purchase event triggers a FlagHolder(true) broadcast plus a banner refresh and
     * refetch; other purchase types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        if (event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            EventBus.getDefault().post(new FlagHolder(true));
            bannerController.refresh();
            bannerController.fetchAdverts();
        }
    }

    /**
     * setIntent is not called here, so getIntent still returns the first intent, and the deep-link
     * and extras handling from initData does not run again. A relaunch carrying
     * FLAG_ACTIVITY_CLEAR_TOP closes the drawer after a 1000 ms delay.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && drawerLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawers();
                }
            }, 1000);
        }
    }

    /**
     * Pauses the banner controller, which onResume resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        bannerController.pause();
    }

    /**
     * Resets the bubble animations so the home buttons are visible again after returning from the
     * camera or album, and reapplies the app language.
     */
    @Override
    protected void onResume() {
        super.onResume();

        count++;
        Log.e("AdsUtils", "count show more app: " + count);
        if (count == 3) {
            count = 0;
        }

        resetFeatureViews();
        isForeground = true;
        bannerController.resume();

        LanguageUtil.refreshLocalLanguage();
    }

    /**
     * Registered on every start and paired with the unregister call in onStop, so the receiver is
     * active only between these two callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        registerReceiver(promoReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Besides removing the receiver, this clears the per-session dialog status and updates the
     * stored app status with its second argument set to true.
     */
    @Override
    public void onStop() {
        super.onStop();

        unregisterReceiver(promoReceiver);
        DialogShowStatus.resetDialogShowStatus();

        AppPreferences.checkAppStatus(this, true);
    }

    /**
     * A membership change re-runs the launcher icon check that initData also performs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MenbershipEvent event) {
        DialogUtil.checkAppIcon(this);
    }

    /**
     * A launch from a notification warms up the startup executor. A launch from the guide opens
     * the editor with the model photo, but only when savedInstanceState is null, so recreating the
     * activity does not open the editor a second time.
     */
    private void handleIntentExtras(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            MakeupStartupActivity.warmUpExecutor();
        }
        // Coming from the guide: open the editor with the model photo
        if (getIntent().getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false) && savedInstanceState == null) {
            Intent intent = new Intent(this, MakeupEditActivity.class);
            intent.putExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", true);
            intent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
            startActivity(intent);
        }
    }

    /**
     * Only the first advert for the task's material is used. For the homepage advert, a positive
     * display limit is compared with the count stored under the material id; for example, with a
     * limit of 3, a stored 3 marks the advert expired and a stored 2 clears its counted flag. A
     * limit of 0 or less means no limit. Subscription status 0 shows the advert to everyone, 1
     * only to users who are not all-free, and any other value only to all-free users. Placeholder
     * adverts are saved to the SsAdvertBean file under the same rule, and an empty result clears
     * the visible adverts.
     */
    private void loadTaskAdvert(TaskBean task) {
        BusinessUtils.fetchAdvertByMaterial(new BaseDataCallback<AdvertInfos>() {
            @Override
            public void onResult(boolean success, String errorStatus, String errorMessage, DataModel<AdvertInfos> model) {
                if (!success) {
                    return;
                }
                AdvertInfos anchor = model.data;
                List<AdvertBean> adBeans = anchor.getAdInfos();

                if (adBeans.size() > 0) {
                    //有投放广告
                    AdvertBean adBean = adBeans.get(0);
                    if (adBean.getAdId() == AdIds.AppHomepage.getAdId()) {
                        //是首页弹窗广告

                        if (adBean.getDisplayTimes() > 0) {

                            int previous = AppConfigStore.getInstance().getInt(task.getMaterialId() + "", 0);
                            if (adBean.getDisplayTimes() <= previous) {
                                adBean.setExpired(true);
                            } else {
                                adBean.setHasCounted(false);
                            }
                        } else {
                            adBean.setHasCounted(false);

                        }
                        if (adBean.getSubscriptionStatus() == 0) {

                            showAdvertPopup(adBean);
                        } else if (adBean.getSubscriptionStatus() == 1) {
                            if (!PurchaseUtilsKt.isAllFree()) {
                                showAdvertPopup(adBean);
                            }
                        } else {
                            if (PurchaseUtilsKt.isAllFree()) {
                                showAdvertPopup(adBean);
                            }
                        }
                    } else if (adBean.getAdId() == AdIds.SSPagePlaceholder.getAdId()) {
                        String ssPathFile = FileUtils.getDirPath("files") + "SsAdvertBean";
                        if (adBean.getSubscriptionStatus() == 0) {

                            FileObjectUtils.writeObject(ssPathFile, adBean);
                        } else if (adBean.getSubscriptionStatus() == 1) {
                            if (!PurchaseUtilsKt.isAllFree()) {
                                FileObjectUtils.writeObject(ssPathFile, adBean);
                            }
                        } else {
                            if (PurchaseUtilsKt.isAllFree()) {
                                FileObjectUtils.writeObject(ssPathFile, adBean);
                            }
                        }
                    }

                } else {
                    AdvertManager.getInstance().clearVisibleAdverts();
                }
            }
        }, task.getMaterialId());

    }

    /**
     * Hands the advert to AdvertManager on the main thread, whichever thread delivers the network
     * callback.
     */
    private void showAdvertPopup(AdvertBean adBean) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdvertManager.getInstance().addAdvert(adBean);
            }
        });

    }

    public void clickAds(View view) {
    }

    /**
     * Opens the camera directly, without the bubble animation used by the camera button.
     */
    public void clickCamera(View view) {
        openCamera();
    }

    public void clickMakeup(View view) {
        openAlbum();
    }

    public void clickMoreApps(View view) {

    }

    /**
     * Opens the rating prompt right away, unlike the deferred rate-later prompt shown from
     * onBackPressed.
     */
    public void clickRate(View view) {
        RateApp.showRateNow(this, false);
    }

    private void initPromoDefaults() {

    }
}
