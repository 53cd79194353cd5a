/*
 * Drives the app's settings and about screen. onViewCreated looks up the views, makes this
 * fragment the click listener for each control and sets their first state from purchase status,
 * image settings and language. onResume refreshes the parts that can change while the screen is
 * away. Every tap goes through one onClick switch to helpers that open pages, other apps, dialogs
 * or the purchase flow. Purchase state is kept current by EventBus handlers that are live from
 * onAttach to onDestroy. Restoring purchases runs through the GoodsListener callbacks, which act
 * only while the isRestoringPurchases flag set by onClick is on.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.DebugUtil;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.lanvaria.library.common.util.FastClickUtil;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.LanguagePopWindow;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PlayHelpPageOpener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.VipLauncherDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.MaterialCheckBox;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.QualityPopupWindow;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.TimeFormatter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.RemoveAdDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MyLookPromptDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.GoodsListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.PurchaseCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.MenbershipEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipPurchaseKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.RestorePurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App设置中关于界面的Fragment
 */
@SuppressLint("HandlerLeak")
public class AboutFragment extends Fragment implements View.OnClickListener , GoodsListener, CancelButtonHost {

    /**
     * Log tag passed to Logger.logException when switching the launcher icon fails.
     */
    private static final String TAG = "AboutFragment";
    /**
     * Request codes matched in onRequestPermissionsResult. Each code chooses what happens after
     * the user grants or denies that permission.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_STORAGE = 2;
    private static final int REQUEST_CODE_WRITE_FILES = 3;
    /**
     * Message `what` value that messageHandler answers by building and showing the test-ID input
     * dialog.
     */
    private static final int MSG_SHOW_TEST_INPUT = 5;
    /**
     * One Toast reused by showToast, so a new message replaces the text of the current toast
     * rather than queuing another one.
     */
    private Toast toast;

    /**
     * Replaced by a new EditText each time messageHandler shows the test dialog.
     */
    private EditText testIdInput;
    /**
     * Built once in onViewCreated and reused. messageHandler gives it a new input view only while
     * it is not already showing.
     */
    private AlertDialog testInputDialog;

    /**
     * Fetched from the system in onActivityCreated. onResume and onPause check it for null before
     * registering or unregistering the accelerometer listener.
     */
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * Host activity stored in onAttach. Most toasts, dialogs and navigation calls use it as their
     * context, so it is null until the fragment attaches.
     */
    private Activity activity;
    /**
     * A new popup is created on every tap of the language row; the old instance is simply
     * replaced.
     */
    private LanguagePopWindow languageDialog;
    private TextView languageText;
    private TextView pictureQualityText;

    /**
     * Mirrors ImageConfig's save-original flag. Its change listener writes each toggle straight
     * back, and onResume re-reads the stored value.
     */
    private MaterialCheckBox saveOriginalCheckBox;

    /**
     * Created once in onViewCreated. It reports the chosen quality label through its listener, and
     * an ALL_IAP purchase event refreshes and dismisses it if it is open.
     */
    private QualityPopupWindow pictureQualityPicker;

    private TextView appIconText;
    RelativeLayout appIconLayout;
    private SwitchCompat vipSwitch;
    /**
     * Whether the VIP launcher component is enabled, as last read from
     * DialogUtil.isVipIconEnabled. After the subscription prompt closes, the switch is reset to
     * this value.
     */
    private boolean isVipIconOn = false;
    View pictureQualityRedDot;
    /**
     * Shown only when PurchaseUtilsKt.isAllFree is false, both at setup and after each ALL_IAP
     * purchase event.
     */
    private Button noAdsButton;

    /**
     * Public. bindSubscriptionViews assigns it just before it hands this fragment to
     * AboutNavigation.initCancelBtn.
     */
    public Button cancelSubscriptionButton;
    /**
     * Visible only while PurchaseUtilsKt.canUseMembership is true; ALL_IAP purchase events
     * re-evaluate it.
     */
    private View manageSubscriptionView;

    /**
     * Restore-failure dialog. It is built on the first failure and shown again on later failures
     * rather than rebuilt.
     */
    private AlertDialogBuilder commonDialog;

    /**
     * Banner views whose visibility updateSubscriptionBanner chooses from the membership and
     * all-free state.
     */
    private TextView bannerDescText;
    private TextView bannerDateText;
    private TextView subscriptionDateText;
    private Button subscribeButton;

    /**
     * Shown only when everything is free and a membership expiry date exists; see
     * updateMembershipInfo.
     */
    private LinearLayout membershipLayout;
    private View subscriptionLayout;
    /**
     * Set only by the restore-purchases tap. Both GoodsListener callbacks ignore results while it
     * is false and clear it when they act, so one tap is answered by at most one callback.
     */
    private boolean isRestoringPurchases;
    /**
     * Counts empty restore results for the life of this fragment instance; it is only ever
     * incremented. Example: the first empty result makes it 1 and shows a tip, and the second
     * makes it 2 and starts showRestoreDialog.
     */
    private int restoreNullCount;


    /**
     * Moves the switch to the tapped position at once, then asks for confirmation. On confirm, it
     * swaps which startup activity component is enabled and sets the switch from the real
     * component state. On cancel or dismiss, it puts the switch back where it was before the tap.
     */
    private void toggleVipIcon() {
        vipSwitch.setChecked(!isVipIconOn);
        // The VIP icon is on now, so this dialog offers to switch it off. The else branch offers
        // to switch it on.
        if (DialogUtil.isVipIconEnabled(activity)) {
            AlertDialogBuilder.with(activity)
                    .setContent(R.string.switch_vip_icon_alert_content)
                    .setTitle(R.string.switch_off_vip_icon_alert_content)
                    .setCancelText(R.string.switch_off_vip_icon_alert_cancel_btn)
                    .setConfirmText(R.string.switch_off_vip_icon_alert_continue_btn)
                    .setOnConfirmListener(view -> {
                        try {
                            // Disables the VIP component before enabling the regular one. The
                            // switch then follows what isVipIconEnabled reports, not the assumed
                            // outcome.
                            DialogUtil.disableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP");
                            DialogUtil.enableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity");
                            isVipIconOn = DialogUtil.isVipIconEnabled(activity);
                            vipSwitch.setChecked(isVipIconOn);
                        } catch (Throwable t) {
                            Logger.logException(TAG, t);
                            // On any failure, re-enables the VIP component, which was the active
                            // one before this attempt.
                            DialogUtil.enableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP");
                        }
                    })
                    .setNegativeClickListener(view -> vipSwitch.setChecked(true))
                    .setOnDismissListener(() -> vipSwitch.setChecked(true))
                    .show(this.getChildFragmentManager());
        } else {
            AlertDialogBuilder.with(activity)
                    .setContent(R.string.switch_vip_icon_alert_content)
                    .setTitle(R.string.switch_on_vip_icon_alert_content)
                    .setCancelText(R.string.switch_on_vip_icon_alert_cancel_btn)
                    .setConfirmText(R.string.switch_on_vip_icon_alert_continue_btn)
                    .setOnConfirmListener(view -> {
                        try {
                            // Mirror of the branch above: disables the regular component, enables
                            // the VIP one, then re-reads the real state.
                            DialogUtil.disableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity");
                            DialogUtil.enableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP");
                            isVipIconOn = DialogUtil.isVipIconEnabled(activity);
                            vipSwitch.setChecked(isVipIconOn);
                        } catch (Throwable t) {
                            Logger.logException(TAG, t);
                            // On failure, re-enables the regular component, which was active
                            // before this attempt.
                            DialogUtil.enableComponent(activity, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity");
                        }
                    })
                    .setNegativeClickListener(view -> vipSwitch.setChecked(false))
                    .setOnDismissListener(() -> vipSwitch.setChecked(false))
                    .show(this.getChildFragmentManager());
        }
    }

    /**
     * Uses normal colors for the app-icon row when everything is unlocked and grey colors
     * otherwise. The ALL_IAP branch of onMessageEvent(PurchaseEvent) applies the same colors
     * inline.
     */
    private void refreshAppIconState() {
        if (PurchaseUtilsKt.isAllFree()) {
            appIconText.setTextColor(getResources().getColor(R.color.color_setting_normal_text));
            appIconLayout.setBackgroundColor(getResources().getColor(R.color.color_about_bg));
        } else {
            appIconText.setTextColor(getResources().getColor(R.color.color_a1a1a1));
            appIconLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4_bg));
        }
    }

    /***
     * 访问应用Facebook页
     */
    private void shareToFacebook() {
        // Opens the page only if the Facebook app is installed. It limits the VIEW intent to that
        // package, so no other handler is offered. An ActivityNotFoundException shows the same
        // not-installed toast as the else branch; any other exception is swallowed with no
        // message.
        if (isFacebookInstalled()) {
            // The local named TAG holds the formatted page URL and hides the class log tag inside
            // this method.
            String TAG = getString(R.string.facebook_app_attention_url, "YOUR_FACEBOOK_PAGE_ID");
            Uri uri = Uri.parse(TAG);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.facebook.katana");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException)
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.facebook)));
        }
    }

    /**
     * 访问应用Ins页
     */
    private void shareToInstagram() {
        // Same flow as shareToFacebook for the Instagram app, except the URL resource takes no
        // format argument.
        if (isInstagramInstalled()) {
            String TAG = getString(R.string.instagram_app_attention_url);
            Uri uri = Uri.parse(TAG);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.instagram.android");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException)
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.instagram)));
        }
    }

    /**
     * 访问应用Twitter页
     */
    private void shareToTwitter() {
        // Same flow as shareToInstagram for the Twitter app package.
        if (isTwitterInstalled()) {
            String TAG = getString(R.string.twitter_app_attention_url);
            Uri uri = Uri.parse(TAG);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.twitter.android");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException)
                    showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
            }
        } else {
            showToast(String.format(getString(R.string.share_app_not_installed), getString(R.string.twitter)));
        }
    }

    /***
     *得到应用的版本号
     */
    private String getAppVersionName() {
        // Returns null when the package lookup throws NameNotFoundException. onViewCreated appends
        // the returned value to the version label.
        String versionName = null;
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时返回null
        }
        return versionName;
    }

    private void openFeedback() {
        DialogUtil.openFeedback(getContext());
    }

    /**
     * 根据订阅状态更新订阅banner
     */
    private void updateSubscriptionBanner() {
        // Three states, checked in this order. With a usable membership, the banner shows the
        // subscribed line with the default SKU. When everything is free, the banner is hidden.
        // Otherwise the promo text and subscribe button are shown. A user who has a membership and
        // is also all-free therefore sees the subscribed line.
        if (PurchaseUtilsKt.canUseMembership()) {
            ViewUtils.setVisible(/* show = */true, subscriptionLayout, bannerDateText);
            ViewUtils.setVisible(/* show = */false, bannerDescText, subscribeButton);
            bannerDateText.setText(activity.getString(R.string.setting_banner_subsribed, PurchaseUtilsKt.getDefaultSku()));
        } else if (PurchaseUtilsKt.isAllFree()) {
            ViewUtils.setVisible(/* show = */false, subscriptionLayout);
        } else {
            // Logged every time the promo state is applied, which includes each ALL_IAP purchase
            // event as well as first setup.
            EventLogger.log("settings_non_sub_banner_show");
            ViewUtils.setVisible(/* show = */true, subscriptionLayout, bannerDescText, subscribeButton);
        }
    }

    private boolean isFacebookInstalled() {
        return DialogUtil.isAppInstalled(activity, "com.facebook.katana");
    }

    private boolean isInstagramInstalled() {
        return DialogUtil.isAppInstalled(activity, "com.instagram.android");
    }
    /***显示会员过期时间*/
    private void updateMembershipInfo() {

        // The layout stays visible only when everything is free and a positive expiry time exists.
        // Example: isAllFree false hides it and returns. isAllFree true with expiry 0 hides it. A
        // positive expiry shows the formatted date.
        ViewUtils.setVisible(PurchaseUtilsKt.isAllFree(), membershipLayout);
        if (!PurchaseUtilsKt.isAllFree()) {
            return;
        }

        long expireTime = MembershipPurchaseKt.getRecentMembershipExpireDate();
        if (expireTime > 0) {
            subscriptionDateText.setText(TimeFormatter.formatDate(expireTime));
        } else {
            ViewUtils.setVisible(/* show = */false, membershipLayout);
        }
    }

    private void showTestFunctionDialog() {
        // Shown through getFragmentManager rather than the child manager that the other dialogs in
        // this class use.
        TestFunctionFragment testFragment = new TestFunctionFragment();
        testFragment.show(getFragmentManager(), "test_dialog");
    }

    private void openModelPhotoEditor() {
        // Reached only from a granted REQUEST_CODE_STORAGE result. The boolean extra tells
        // MakeupEditActivity the launch came from this path.
        Intent intent = new Intent(activity, MakeupEditActivity.class);
        intent.putExtra("EXTRA_FROM_MODEL_PHOTO", true);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both services are looked up here, after the activity exists. onResume and onPause still
        // null-check sensorManager before using it.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before EventBus registration so that subscriber methods can use this activity
        // reference.
        this.activity = activity;
        // This registration is paired with the unregister in onDestroy. Until then the
        // MenbershipEvent, PurchaseEvent and RedDotEvent handlers can run.
        EventBus.getDefault().register(AboutFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Debounces every control together: a second tap that FastClickUtil counts as too fast is
        // dropped whichever button it hits.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_manage_subscription:
                PlayHelpPageOpener.openGooglePlayHelp(activity);
                break;
            // The banner and its button both open the purchase page tagged SETTINGS_BANNER, and
            // only when not everything is free; otherwise the tap does nothing.
            case R.id.subscriptionLayout:
            case R.id.btnSubscription:
                if (!PurchaseUtilsKt.isAllFree()) {
                    ActivityNavigator.openPurchase(activity, PurchaseInfo.PurchaseType.SETTINGS_BANNER);
                }
                break;

            case R.id.btn_feedback:
                openFeedback();
                break;

            case R.id.btn_go_faq:
                // Uses the English FAQ page by default and switches to the other path when the app
                // language is Portuguese.
                String url = "http://app-help.example/en/faq/";

                String locale = LanguageUtil.getLanguage2(activity).getLocale().getLanguage();
                if (TextUtils.equals("pt", locale)) {
                    url = "http://app-help.example/pb/faq/";
                }

                // One exact device model gets the system browser; every other model opens the page
                // in the app's web view with the FAQ title.
                if (TextUtils.equals("HM 1SC", Build.MODEL)) {
                    ActivityNavigator.openSystemBrowser(activity, url);
                } else {
                    ActivityNavigator.openWebPage(activity, url, getString(R.string.go_faq));
                }

                break;
            case R.id.btn_go_rate:
                DialogUtil.openRate(activity);
                break;
            case R.id.btn_go_tutorial:
                Intent videoIntent = new Intent(activity, MakeupVideoHelpActivity.class);
                startActivity(videoIntent);
                break;
            case R.id.btn_facebook:
                shareToFacebook();
                break;
            case R.id.btn_twitter:
                shareToTwitter();
                break;
            case R.id.btn_web_site_url:
                //关于页面跳转
                Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.btn_instagram:
                shareToInstagram();
                break;
            case R.id.ll_picture_quality:
                // The popup is anchored to the quality text view, looked up again from the root
                // view.
                pictureQualityPicker.showAt(getView().findViewById(R.id.tv_picture_quality));
                break;
            case R.id.btn_restore_purchases:
                //恢复购买
                if (!PurchaseUtilsKt.isAllFree()) {
                    //恢复购买
                    isRestoringPurchases = true;
                    // The flag is set before the query starts, so the asynchronous onGoodsLoaded
                    // or onGoodsState reply is treated as the answer to this tap.
                    PurchaseManager.MembershipStatus.queryPurchases(this);
                } else {
                    // When everything is already free, the restored toast is shown at once and
                    // Play is not queried.
                    ToastUtil.show(activity, activity.getString(R.string.purchases_restored));
                }
                break;
            case R.id.btn_gdpr_data:
                ActivityNavigator.openGdprData(activity);
                break;
            case R.id.touch_view_change_app:
                EventLogger.log("switch_icon_click");
                // Changing the icon needs everything unlocked. Otherwise the switch flips briefly
                // while the VIP prompt shows, and the dismiss listener sets it back to
                // isVipIconOn. Example: with the icon off, a tap shows the switch on until the
                // prompt closes, then off again.
                if (!PurchaseUtilsKt.isAllFree()) {
                    vipSwitch.setChecked(!isVipIconOn);
                    EventLogger.log("switch_icon_sub_prompt");
                    VipLauncherDialog.show(getChildFragmentManager()).setDismissListener(
                            () -> vipSwitch.setChecked(isVipIconOn));

                } else {
                    toggleVipIcon();
                }
                break;
            case R.id.btn_no_ads:
                EventLogger.log("remove_ads_settings_click");
                // The remove-ads dialog appears only when not everything is free. Its positive
                // button logs the unlock and opens the purchase page tagged SETTING_REMOVE_AD.
                if (!PurchaseUtilsKt.isAllFree()) {
                    new RemoveAdDialog.RemoveAdDialogBuilder(activity)
                            .setCanceledOnTouchOutside(true)
                            .setPositiveButton(R.string.dialog_unlock_to_remove_ads_btn_yes, (dialog, which) ->{
                                EventLogger.log("remove_ads_settings_unlock");
                                ActivityNavigator.openPurchase(getActivity(), PurchaseInfo.PurchaseType.SETTING_REMOVE_AD);
                            })
                            .create().show();
                }
                break;
            case R.id.ll_change_language:
                // A new popup on every tap, anchored to the current language label.
                languageDialog = new LanguagePopWindow(getContext());
                languageDialog.showAtAnchor(languageText);
                break;
            case R.id.btn_test_control_panel:
                // The button that leads here is visible only in debug builds; see onViewCreated.
                showTestFunctionDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a Fragment must. All view lookup happens
        // later, in onViewCreated.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    private void showToast(String message) {
        // The first call creates the toast and later calls reuse it. Example: two quick error
        // messages leave one toast showing the second text.
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    // 收到测试消息时弹出输入测试ID的对话框
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TEST_INPUT:
                    // Rebuilds only when the dialog is hidden, so a repeated message cannot
                    // replace an input the user is already typing in.
                    if (!testInputDialog.isShowing()) {
                        testIdInput = new EditText(getContext());
                        testIdInput.setHint(getContext().getResources().getString(R.string.test_id));
                        testIdInput.setTextColor(getContext().getResources().getColor(android.R.color.black));
                        testIdInput.setImeOptions(EditorInfo.IME_ACTION_GO);
                        testIdInput.setSingleLine(true);
                        testIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // The Go action closes the dialog and consumes the event. Any
                                // other action returns false so default handling continues.
                                if (actionId == EditorInfo.IME_ACTION_GO ) {
                                    if (testInputDialog.isShowing()) {
                                        testInputDialog.dismiss();
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        testInputDialog.setView(testIdInput);
                        testInputDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription started in onAttach, then logs the picture quality grade
        // in effect when the screen is destroyed.
        EventBus.getDefault().unregister(this);

        //report photo quality
        EventLogger.logWithParam("settings_photo_quality",
                "photo_quality", String.valueOf(ImageConfig.getPictureQualityGrade(getActivity())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MenbershipEvent messageEvent) {
        // Membership changes only affect the expiry row, so that is all this handler refreshes.
        updateMembershipInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the accelerometer listener is attached only
        // while the fragment is resumed.
        if(sensorManager!=null)
        sensorManager.unregisterListener(sensorListener);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        // Each case checks only the first grant result. An empty array, as from a cancelled
        // request, is treated as denied.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Camera denied or cancelled opens the feedback screen; a grant does nothing
                    // here.
                    DialogUtil.openFeedback(activity);
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openModelPhotoEditor();
                } else {
                    // Storage denied shows the storage tip in a dialog whose only button is the
                    // acknowledge text.
                    String message = getString(R.string.storage_permission_tip);
                    DialogUtil.showDialog(getActivity(), null, message,
                            null, null, getString(R.string.dialog_i_konw),
                            null, null, false);
                }
                break;
            case REQUEST_CODE_WRITE_FILES:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Write permission granted opens the camera through ActivityNavigator; denial
                    // opens feedback.
                    ActivityNavigator.openCamera(activity, true);
                } else {
                    DialogUtil.openFeedback(activity);
                }
                break;
            default:
                // Codes not listed above fall through to the framework's default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshes what may have changed while the screen was away: icon-row colors, the quality
        // label, the save-original flag and the language name. It also registers the accelerometer
        // listener at normal delay, which onPause removes.
        super.onResume();

        refreshAppIconState();
        updateImageQualityText();
        if(sensorManager!=null)
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        updateSaveOriginalState();
        languageText.setText(LanguageUtil.getLanguageName(getContext()));
    }

    // 更新画质
    private void updateImageQualityText() {
        // Initialises the picture quality setting before reading the grade. Grades 0 to 3 map to
        // the lower, normal, higher and pro labels, and any other value leaves the text unchanged.
        // Example: grade 2 shows the higher label.
        DialogUtil.initPictureQuality(getActivity());
        int qualityGrade = ImageConfig.getPictureQualityGrade(getActivity());
        if (qualityGrade == 0) {
            pictureQualityText.setText(getString(R.string.setting_image_quality_lower));
        }
        if (qualityGrade == 1) {
            pictureQualityText.setText(getString(R.string.setting_image_quality_normal));
        }
        if (qualityGrade == 2) {
            pictureQualityText.setText(getString(R.string.setting_image_quality_higher));
        }
        if (qualityGrade == 3) {
            pictureQualityText.setText(getString(R.string.photo_settings_pro_quality));
        }

    }

    // 更新是否保存原图
    private void updateSaveOriginalState() {
        saveOriginalCheckBox.setChecked(ImageConfig.isSaveOriPhoto(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: each view field is assigned before the helper that reads it runs.
        // appIconLayout and appIconText come before refreshAppIconState, pictureQualityText before
        // updateImageQualityText, the banner views before updateSubscriptionBanner, and
        // membershipLayout with subscriptionDateText before updateMembershipInfo.
        super.onViewCreated(view, savedInstanceState);

        // The version view sits inside the left header, so it is found through that container. Its
        // label is the localized word followed by the installed version name.
        TextView version = view.findViewById(R.id.left_header).findViewById(R.id.tv_app_version);
        version.setText(getString(R.string.version) + " " + getAppVersionName());
        version.setOnClickListener(this);

        // Built once here. messageHandler later swaps in a new EditText before each show.
        testInputDialog = new AlertDialog.Builder(getActivity())
                .setView(testIdInput)
                .setCancelable(true)
                .create();

        view.findViewById(R.id.btn_go_rate).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_change_language).setOnClickListener(this);
        view.findViewById(R.id.btn_go_tutorial).setOnClickListener(this);
        view.findViewById(R.id.btn_go_faq).setOnClickListener(this);
        view.findViewById(R.id.btn_facebook).setOnClickListener(this);
        view.findViewById(R.id.btn_twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_web_site_url).setOnClickListener(this);
        view.findViewById(R.id.btn_instagram).setOnClickListener(this);
        view.findViewById(R.id.btn_try_demo).setOnClickListener(this);
        view.findViewById(R.id.btn_restore_purchases).setOnClickListener(this);
        view.findViewById(R.id.btn_gdpr_data).setOnClickListener(this);

        manageSubscriptionView = view.findViewById(R.id.btn_manage_subscription);
        manageSubscriptionView.setOnClickListener(this);

        View testControlButton = view.findViewById(R.id.btn_test_control_panel);
        testControlButton.setOnClickListener(this);

        // Runs before the manage-subscription visibility is set below, so that later
        // canUseMembership call decides the final visibility of that view.
        bindSubscriptionViews(view);

        ViewUtils.setVisible(PurchaseUtilsKt.canUseMembership(), manageSubscriptionView);
        vipSwitch = view.findViewById(R.id.tb_rl_change_app_icon);
        // Seeds the switch from whichever launcher component is actually enabled.
        isVipIconOn = DialogUtil.isVipIconEnabled(activity);
        vipSwitch.setChecked(isVipIconOn);
        appIconLayout = view.findViewById(R.id.rl_change_app_icon);
        appIconText = view.findViewById(R.id.tv_change_app_icon);
        refreshAppIconState();
        view.findViewById(R.id.touch_view_change_app).setOnClickListener(this);

        languageText = view.findViewById(R.id.tv_language_setting);
        languageText.setText(LanguageUtil.getLanguageName(getContext()));

        saveOriginalCheckBox = view.findViewById(R.id.cb_save_ori_photo);
        saveOriginalCheckBox.setChecked(ImageConfig.isSaveOriPhoto(getActivity()));

        // Every toggle is saved to ImageConfig immediately; the screen has no separate save step.
        saveOriginalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                ImageConfig.setSaveOriPhoto(getActivity(), isChecked));

        pictureQualityText = view.findViewById(R.id.tv_picture_quality);
        pictureQualityRedDot = view.findViewById(R.id.picture_quality_red_dot);

        bannerDescText = view.findViewById(R.id.tvBannerDes);
        bannerDateText = view.findViewById(R.id.tvBannerDate);
        subscribeButton = view.findViewById(R.id.btnSubscription);
        subscriptionLayout = view.findViewById(R.id.subscriptionLayout);

        // The red dot shows only when super-high quality is available and the red-dot registry
        // says this setting's dot should show. onMessageEvent(RedDotEvent) re-evaluates the same
        // condition.
        ViewUtils.setVisible(ImageConfig.hasSuperHigherQuality(getContext()) &&
                RedDotManager.RedDotRegistry.shouldShow(RedDot.PictureQualitySetting.class), pictureQualityRedDot);

        updateImageQualityText();
        // The listener copies the chosen label into the quality text. A request to buy pro quality
        // opens a prompt whose confirm button opens the purchase page tagged PICTURE_QUALITY_PRO.
        pictureQualityPicker = new QualityPopupWindow(getActivity(),
                new QualityPopupWindow.QualityListener() {
                    @Override
                    public void onQualitySelected(String quality) {
                        if (pictureQualityText != null) {
                            pictureQualityText.setText(quality);
                        }
                    }

                    @Override
                    public void onPurchaseRequested() {
                        MyLookPromptDialog.with(getContext())
                                .setContent(R.string.photo_settings_pro_quality_sub_prompt)
                                .setConfirmText(R.string.unlock_switch_on_vip_icon_y_btn)
                                .setDismissText(R.string.unlock_switch_on_vip_icon_dismiss_btn)
                                .setOnConfirmListener(promptView -> ActivityNavigator.openPurchase(getActivity(),
                                        PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO))
                                .show(getChildFragmentManager());
                    }
                });
        view.findViewById(R.id.ll_picture_quality).setOnClickListener(this);
        view.findViewById(R.id.subscriptionLayout).setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        noAdsButton = view.findViewById(R.id.btn_no_ads);
        noAdsButton.setOnClickListener(this);

        // The test panel button is shown only when DebugUtil reports a debug build.
        ViewUtils.setVisible(DebugUtil.isDebug(), testControlButton);
        // The no-ads button and its impression event both require that not everything is free.
        ViewUtils.setVisible(!PurchaseUtilsKt.isAllFree(), noAdsButton);
        if (!PurchaseUtilsKt.isAllFree()) {
            EventLogger.log("remove_ads_settings_show");
        }
        EventLogger.log("switch_icon_show");
        membershipLayout = view.findViewById(R.id.membership);
        subscriptionDateText = view.findViewById(R.id.tvSubscriptionDate);

        updateSubscriptionBanner();

        updateMembershipInfo();
    }

    private void bindSubscriptionViews(View rootView) {
        // Hides the restore, FAQ, GDPR and manage-subscription rows when
        // BillingConfig.isPotentialPurchase is true. onViewCreated then sets manage-subscription
        // visibility again from canUseMembership.
        cancelSubscriptionButton = rootView.findViewById(R.id.btn_cancel_subscrpition);
        ViewUtils.setVisible(!BillingConfig.isPotentialPurchase(),
                rootView.findViewById(R.id.btn_restore_purchases),
                rootView.findViewById(R.id.btn_go_faq),
                rootView.findViewById(R.id.btn_gdpr_data),
                rootView.findViewById(R.id.btn_manage_subscription));

        // Passes this fragment as the CancelButtonHost after cancelSubscriptionButton has been
        // assigned above.
        AboutNavigation.initCancelBtn(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent purchaseEvent) {
        // Only ALL_IAP events are handled. The handler recolors the icon row, closes an open
        // quality picker, and re-evaluates the manage-subscription and no-ads visibility and the
        // banner. The membership expiry row is left to onMessageEvent(MenbershipEvent).
        if (purchaseEvent.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
            if (PurchaseUtilsKt.isAllFree()) {
                appIconText.setTextColor(getResources().getColor(R.color.color_setting_normal_text));
                appIconLayout.setBackgroundColor(getResources().getColor(R.color.color_about_bg));
            } else {
                appIconText.setTextColor(getResources().getColor(R.color.color_a1a1a1));
                appIconLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4_bg));
            }

            // An open picker first refreshes its purchase icon and is told the purchase returned;
            // only then is it dismissed.
            if (pictureQualityPicker != null && pictureQualityPicker.isShowing()) {
                pictureQualityPicker.updatePurchaseIcon();
                pictureQualityPicker.onPurchaseReturned();
                pictureQualityPicker.dismiss();

            }
            ViewUtils.setVisible(PurchaseUtilsKt.canUseMembership(), manageSubscriptionView);
            ViewUtils.setVisible(!PurchaseUtilsKt.isAllFree(), noAdsButton);
            updateSubscriptionBanner();
        }
    }

    public boolean isTwitterInstalled() {
        // Public, unlike the Facebook and Instagram checks, but it runs the same
        // DialogUtil.isAppInstalled test on the Twitter package.
        return DialogUtil.isAppInstalled(activity, "com.twitter.android");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotEvent redDotEvent) {
        // Same visibility test as in onViewCreated, run again whenever a RedDotEvent arrives.
        ViewUtils.setVisible(ImageConfig.hasSuperHigherQuality(getContext()) &&
                RedDotManager.RedDotRegistry.shouldShow(RedDot.PictureQualitySetting.class), pictureQualityRedDot);
    }

    /**设置页面处理bind异步回调的事件*/
    @Override
    public void onGoodsLoaded(int i, List list) {
        // Results that arrive with no restore tap pending are ignored. The flag is cleared before
        // the result is examined, so a later duplicate callback is dropped.
        if (!isRestoringPurchases) {
            return;
        }
        isRestoringPurchases = false;

            // 0 表示连接成功
            if (i != 0) {
                ToastUtil.show(activity, activity.getString(R.string.google_play_setup_failure));
                Logger.error("PurchaseFlow", "Failed to connect to Google Play.");
                return;
            }
            if (list == null || (list.size() <= 0)) {//判断这个数据状况
                // Worked trace: the first empty list makes the count 1 and shows the no-data tip.
                // Any later empty list in this fragment's life makes it 2 or more and calls
                // showRestoreDialog.
                restoreNullCount = restoreNullCount + 1;
                Logger.warn("PurchaseFlow", "You have not purchased anything on your account yet");
                /**第一次查询为空只做提示，之后再为空则尝试恢复购买*/
                if (restoreNullCount > 1) {
                    showRestoreDialog();
                } else {//查询不到则提示用户没有相关的数据
                    ToastUtil.show(activity, activity.getString(R.string.restore_purchases_null_tip));
                }
            } else {//恢复购买
                // A non-empty list only produces the restored toast and debug logs; nothing else
                // is done with its entries here.
                ToastUtil.show(activity, activity.getString(R.string.purchases_restored));
                Logger.debug("PurchaseFlow", "Purchases restored!");
                Logger.debug("PurchaseFlow", "Purchases size = " + list.size());
            }
    }
    /**恢复购买失败弹窗处理*/
    private void showRestoreDialog() {
        // Hands the restore to RestorePurchaseManager. On success, the toast goes to the UI thread
        // through ThreadHelper using the application context, and auto-restore is switched on in
        // the default billing config. On failure, the help dialog is shown unless the activity is
        // gone or finishing.
        RestorePurchaseManager.restorePurchase(new PurchaseCallback() {
            @Override
            public void onPurchaseSuccess() {
                ThreadHelper.runOnUiThread(() -> ToastUtil.show(AppContext.get(), AppContext.get().getString(R.string.purchases_restored)));
                BillingConfig.getDefaultBillingConfig().putBoolean("is_auto_restore_enable", true);
            }

            @Override
            public void onPurchaseFailure() {
                Logger.warn("PurchaseFlow", "Show restore dialog");
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The first failure builds the dialog and shows it in the child fragment manager.
                // The confirm button opens a Play help page.
                if (commonDialog == null) {
                    commonDialog = AlertDialogBuilder.with(activity)
                            .setContent(R.string.restore_purchases_failed_prompt_content)
                            .setTitle(R.string.restore_purchases_failed_prompt_title)
                            .setCancelText(R.string.edit_dialog_cancel)
                            .setConfirmText(R.string.restore_purchases_failed_prompt_cta)
                            .setOnConfirmListener(view -> ActivityNavigator.openUrl(getContext(), "https://support.google.com/googleplay/answer/1050566"))
                            .show(getChildFragmentManager());
                } else if (commonDialog.getDialog() == null ||
                        commonDialog.getDialog() != null && !commonDialog.getDialog().isShowing()) {
                    commonDialog.show(getChildFragmentManager(), "ConfirmDialog");
                }
            }
        });
    }

    @Override
    public void onGoodsState(int i) {
        // Any state callback that arrives while a restore is pending counts as a failed Play
        // connection: the flag is cleared, the setup-failure toast is shown and an error is
        // logged.
        if (isRestoringPurchases) {
            isRestoringPurchases = false;
            ToastUtil.show(activity, activity.getString(R.string.google_play_setup_failure));
            Logger.error("PurchaseFlow", "Failed to connect to Google Play.");
        }
    }
}
