/*
 * Shows a full-screen subscription dialog that unlocks a feature on purchase. newInstance puts the
 * PurchaseInfo and flags into the arguments and wires in the callback and unlock presenter.
 * onCreate picks holiday or dark styling. onCreateView and onViewCreated bind the views, register
 * for EventBus and build the banner and plan-group child fragments. A purchase arrives either
 * through the GoodsCallback methods or a SubscribeStateChangeEvent; both set isPurchaseUnlocked,
 * call unlockFunction(true) and dismiss. If the dialog is destroyed without that flag and was not
 * opened from a hint, onDestroy reports onUnlockCancel instead.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.component.mvp.presenter.binder.PresenterBinder;
import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.lanvaria.library.common.util.FastClickUtil;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.MTScrollerView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PromotionActivityUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the unlock presenter's view, the top banner's close listener and the plan group's
 * goods callback, so the results of all three come back to this one fragment.
 */
public class PurchaseDialogFragment extends DialogFragment implements UnlockView, PayBannerComponent.OnClosedListener,
        BaseSubscribeGroupComponent.GoodsCallback {
    public static String TAG = PurchaseDialogFragment.class.getSimpleName();
    /**
     * Argument key for the parcelable PurchaseInfo; newInstance writes it and initData reads it
     * back.
     */
    private static final String KEY_PURCHASE_INFO = "key_purchase_Info";
    public static final String IS_SHARE_LINK_UN_LOCKED_TAG = "IS_SHARE_LINK_UN_LOCKED_TAG";
    /**
     * Argument key read in initData into mIsFromHint, which controls hint analytics and suppresses
     * the cancel callback in onDestroy.
     */
    public static final String IS_FROM_HINT_TAG = "IS_FROM_HINT_TAG";
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.purchase)
    TextView purchase;
    @BindView(R.id.purchase_share_instagram)
    ImageView purchaseShareInstagram;
    @BindView(R.id.purchase_share_facebook)
    ImageView purchaseShareFacebook;
    @BindView(R.id.purchase_share_whatsapp)
    ImageView purchaseShareWhatsapp;
    @BindView(R.id.purchase_share_twitter)
    ImageView purchaseShareTwitter;
    @BindView(R.id.moreOptions)
    TextView moreOptions;
    @BindView(R.id.subscribe_scroll_banner)
    FrameLayout payScrollBanner;
    @BindView(R.id.subscribe_scroller)
    MTScrollerView mScrollerView;
    @BindView(R.id.subscribe_scroller_icon)
    ImageView mScrollerTipsIv;
    /**
     * Created in initTopView as the holiday or normal plan group; it is null until then, which is
     * why the purchase click checks it.
     */
    BaseSubscribeGroupComponent mSubscribeGroupComponent;
    @BindView(R.id.purchase_task_layout)
    LinearLayout moreOptionsMenu;
    @BindView(R.id.purchase_share_container_ll)
    LinearLayout shareContainer;
    @BindView(R.id.purchase_more_options_rl)
    View moreOptionsLayout;
    /**
     * Becomes true once the user scrolls, after which adjustScrolledMaxHeight keeps the scroll tip
     * hidden for this dialog.
     */
    private boolean isShowScrollerIv;
    private ProgressDialog progressDialog;
    private UnlockContract.UnlockPresenter mUnlockPresenter;
    private PurchaseDialogCallback mUnListener;
    private PurchaseInfo mPurchaseInfo;
    /**
     * Set by every success path before dismissing, so onDestroy can tell a completed purchase from
     * a cancel.
     */
    private boolean isPurchaseUnlocked;
    private boolean isDarkStyle;
    private boolean isHoliday;
    private boolean mIsFromHint;
    /**
     * Runs the 5-second progress timeout; onDestroy clears its queue so the timeout cannot fire
     * after the fragment is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Guards adjustScrolledMaxHeight so the container height is set from the first non-zero
     * content height only.
     */
    private boolean hasAdjustMaxHeight;
    Unbinder unbinder;

    @OnClick({2131297091, 2131297095, 2131297097, 2131297096, 2131297098, 2131297013, 2131297406})
    public void onClick(View view) {
        // Drops rapid repeat taps, so one tap cannot start two purchase flows or toggle the menu
        // twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.moreOptions:
                onClickMoreOptionFunction();
                break;
            case R.id.subscribe_scroller_icon:
                // Jumps to the bottom of the plan list; the resulting scroll callback then hides
                // the tip icon for good.
                mScrollerView.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.purchase:
                // Assumes mPurchaseInfo came in the arguments; a null purchaseType only skips the
                // click analytics, not the purchase.
                if (mPurchaseInfo.purchaseType != null) {
                    EffectResultHolder.onPurchaseClick(mPurchaseInfo.purchaseType);
                }
                if (mSubscribeGroupComponent != null) {
                    PurchaseManager purchaseManager = PurchaseManager.INSTANCE;
                    String name = mPurchaseInfo.name;
                    BaseSubscribeGroupComponent subscribeGroupComponent = mSubscribeGroupComponent;
                    // Buys the plan picked in the group; the store's answer comes back as events.
                    subscribeGroupComponent.mPresenter.onSubscribeTypeChanged(subscribeGroupComponent.getSubscribeType());
                }
                break;
        }
    }

    /**
     * Caps the plan container at 80% of the screen height (85% in holiday mode) or at the content
     * height, whichever is smaller. Example: a 2000 px screen with 1800 px of content gives 1600,
     * which is less than 1800, so the tip is shown if the preference allows it. With 1200 px of
     * content the height stays 1200 and the tip is hidden.
     */
    private void adjustScrolledMaxHeight(int scrollerContentHeight) {
        float maxHeight = DensityUtils.getScreenHeight();
        float multiplier = isHoliday ? 0.85f : 0.8f;
        float newHeightSuggest = maxHeight * multiplier;
        float newHeight = Math.min(newHeightSuggest, scrollerContentHeight);
        //首次触发才做：用户未向上滚过 && SP显示标记值为真 && 当前大于最大高度才显示滚动图标
        if (!isShowScrollerIv && AppPreferences.isShowScrollerTip(getContext()) && newHeight < scrollerContentHeight) {
            ViewUtils.setVisible(true, mScrollerTipsIv);
        } else {
            ViewUtils.setVisible(false, mScrollerTipsIv);
        }
        ViewGroup.LayoutParams layoutParams = mRootView.findViewById(R.id.subscribe_cl_container).getLayoutParams();
        layoutParams.height = (int) newHeight;
        mRootView.findViewById(R.id.subscribe_cl_container).setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style must be set here in onCreate, before the dialog is built, for the
        // dialog to pick it up.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        PresenterBinder.bind(this);
        // Holiday mode is decided once here; it then drives the colours, the choice of banner and
        // plan group, and the height ratio.
        isHoliday = PromotionActivityUtilsKt.isActivityAvailable();
        // Dark style turns on when the test switch is enabled or the remote value equals
        // "variant_a"; the default "control_group" keeps the light style when no value is set.
        isDarkStyle = TestFunctions.isFunctionEnabled("make_ab_effective")
                || TextUtils.equals(AbTestConfig.getConfigString("ABtesting_subscription_page_update_UI",
                "control_group"), "variant_a");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_purchase, container, false);
        // The dialog's window already exists at this point, because DialogFragment creates the
        // dialog before inflating the view.
        setAnimation();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView runs first so the progress dialog, EventBus registration and scroll listener
        // are ready before initData builds the child fragments.
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the presenter can finish flows it started through this
        // fragment.
        mUnlockPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // A cancel is reported only for a dialog that was neither unlocked nor opened from a hint.
        if (!mIsFromHint && !isPurchaseUnlocked && mUnListener != null) {
            mUnListener.onUnlockCancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register call in initView, tying event delivery to the view's lifetime.
        EventBus.getDefault().unregister(this);
    }

    private boolean checkFirebaseABTest() {
        // Reads the remote "display_iap" flag, defaulting to true when no value is set, and logs
        // the result.
        boolean displayIap = AbTestConfig.getConfigBoolean("display_iap", true);
        Logger.e(TAG, "FireBaseRemoteConfig displayIap = " + displayIap);
        return displayIap;
    }

    private void initView() {
        // Shown and hidden by the presenter through onShowProcessUnlock and onHideProcessUnlock.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.ad_video_loading_tip));
        EventBus.getDefault().register(this);
        // 背景为黑色的时候，底部图标的颜色修改
        if (isDarkStyle && !isHoliday) {
            moreOptions.setTextColor(getResources().getColor(R.color.color_ffffff));
            purchaseShareInstagram.setImageResource(R.drawable.ic_share_instagram_dark);
            purchaseShareFacebook.setImageResource(R.drawable.ic_share_facebook_dark);
            purchaseShareWhatsapp.setImageResource(R.drawable.ic_share_whatsapp_dark);
            purchaseShareTwitter.setImageResource(R.drawable.ic_share_twitter_dark);
        }
        mScrollerView.setOnScrolledListener(new MTScrollerView.OnScrolledListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY) {
                // 用户滚动后隐藏滚动图标，并且不再显示
                ViewUtils.setVisible(false, mScrollerTipsIv);
                isShowScrollerIv = true;
                // Persisting false stops the tip from appearing in later dialogs as well.
                AppPreferences.setShowScrollerTip(getContext(), false);
            }

            @Override
            public void onContentHeightChanged(int contentHeight) {
                // 只在首次拿到内容高度时调整最大高度
                if (contentHeight > 0 && !hasAdjustMaxHeight) {
                    adjustScrolledMaxHeight(contentHeight);
                    hasAdjustMaxHeight = true;
                }
            }
        });
    }


    private void initData(Bundle savedInstanceState) {
        // Without arguments, mPurchaseInfo stays null and the type-specific setup below is
        // skipped.
        if (getArguments() != null) {
            mPurchaseInfo = getArguments().getParcelable(KEY_PURCHASE_INFO);
            mIsFromHint = getArguments().getBoolean(IS_FROM_HINT_TAG);
        }
        if (mPurchaseInfo != null) {
            PurchaseManager purchaseManager = PurchaseManager.INSTANCE;
            String name = mPurchaseInfo.name;
            if (0 != 0) {
                purchase.setText(getString(R.string.purchase_feature_price, new Object[]{null}));
            }
            // The hint-entry event is logged only when a purchase type is known and the dialog was
            // opened from a hint.
            if (mPurchaseInfo.purchaseType != null && mIsFromHint) {
                EventLogger.logEvent("enter_sub_detail_from_hint");
            }
        }
        if (isHoliday) {
            purchase.setTextColor(Color.parseColor("#ff5f5f"));
        }
        //1、初始化顶部item
        initTopView();
    }

    /**
     * Fills three containers with child fragments: the top banner, the scrolling banner and the
     * plan group. Closing the top banner dismisses the dialog through finishPage.
     */
    private void initTopView() {
        BaseFragment topBannerComponent;
        Bundle topBundle = new Bundle();

        if (isHoliday) {
            HolidayBannerComponent banner = new HolidayBannerComponent();
            topBannerComponent = banner;
            banner.setOnClosedListener(this::finishPage);
        } else {
            PayBannerComponent banner = new PayBannerComponent();
            topBannerComponent = banner;
            banner.setOnCloseListener(this::finishPage);
        }
        // The top banner always receives the EDIT type, whatever mPurchaseInfo holds.
        topBundle.putSerializable("purchase_type", PurchaseInfo.PurchaseType.EDIT);
        topBundle.putBoolean("is_dark_style", isDarkStyle);
        topBannerComponent.setArguments(topBundle);
        //1、设置subBanner的margin
        View subBanner = mRootView.findViewById(R.id.subscribe_banner_layout);
        // The cast requires the banner container's parent to be a LinearLayout.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subBanner.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(6.0f);
        subBanner.setLayoutParams(layoutParams);
        //2、添加TopBanner
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.subscribe_banner_layout, topBannerComponent, "PayBannerComponent")
                .commit();

        PayScrollBannerComponent scrollBannerComponent = new PayScrollBannerComponent();

        //第二层条目
        if (isHoliday) { //节日布局
            mSubscribeGroupComponent = new HolidaySubscribeGroupComponent();
        } else {
            mSubscribeGroupComponent = new SubscribeGroupComponent();
            if (isDarkStyle) { //深色布局
                mScrollerView.setBackgroundColor(getResources().getColor(R.color.overlay_layer_1c));
            }
        }
        // The scrolling banner gets the plan group as its bottom behaviour, linking the two
        // fragments.
        scrollBannerComponent.setBottomBehavior(mSubscribeGroupComponent);
        mSubscribeGroupComponent.setOnGoodsCallback(this);
        // Arguments are set only when a type is known. The scrolling banner gets the enum name as
        // a string, while the group gets the enum itself plus the dark flag.
        if (mPurchaseInfo != null && mPurchaseInfo.purchaseType != null) {
            Bundle bundle = new Bundle();
            bundle.putString("purchase_type", mPurchaseInfo.purchaseType.name());
            scrollBannerComponent.setArguments(bundle);
            Bundle bundleDarkStyle = new Bundle();
            bundleDarkStyle.putSerializable("purchase_type", mPurchaseInfo.purchaseType);
            bundleDarkStyle.putBoolean("is_dark_style", isDarkStyle);
            mSubscribeGroupComponent.setArguments(bundleDarkStyle);
        }
        // Using replace with fixed tags means a rebuild swaps out the old child instead of
        // stacking a second one.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.subscribe_scroll_banner, scrollBannerComponent, "PayScrollBannerComponent")
                .commit();

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.subscribe_group_layout, mSubscribeGroupComponent, "SubscribeGroupComponent")
                .commit();
    }

    private void finishPage() {
        // Allowing state loss lets the close succeed even if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscribeStateChangeEvent event) {
        // Only state 1 is acted on, and it is treated as an unlock; all other states are ignored.
        if (1 == event.getState()) {
            isPurchaseUnlocked = true;
            mUnListener.unlockFunction(true);
            dismissAllowingStateLoss();
            // The dialog is already dismissed here, so a null type skips only the success
            // analytics.
            if (mPurchaseInfo.purchaseType == null) {
                return;
            }
            EffectResultHolder.onPurchaseSuccess(mPurchaseInfo.purchaseType, event.getBillingSku());
        }
    }

    /**
     * Hides the extra options in two cases: for US or GB locales when the local flag is on and the
     * user is not subscribed, and for the MYLOOK type. Example: an en_GB locale with the flag on
     * and no subscription returns true.
     */
    private boolean isHiddenMoreOptions() {
        String countryCode = LanguageUtil.getDefaultLocale().getCountry();
        boolean localAbTest = AppPreferences.getInstance().getBoolean("membership_hidden_more_option", false)
                && !PurchaseManager.INSTANCE.isSubscribed();
        if (localAbTest && (TextUtils.equals("US", countryCode) || TextUtils.equals("GB", countryCode))) {
            return true;
        }
        //MyLook 隐藏更多选项
        if (mPurchaseInfo.purchaseType != null && mPurchaseInfo.purchaseType == PurchaseInfo.PurchaseType.MYLOOK) {
            return true;
        }
        return false;
    }

    @Override
    public void onBuyGoodsSuccess(String productId) {
        // Setting the flag before dismissing keeps onDestroy from reporting a cancel.
        isPurchaseUnlocked = true;
        // Success analytics fire only for subscription products with a known type; a hint-origin
        // purchase also logs the hint event.
        if (PurchaseUtilsKt.isSubscriptionProduct(productId) && mPurchaseInfo.purchaseType != null) {
            if (mIsFromHint) {
                EffectResultHolder.onHintPurchaseSuccess(mPurchaseInfo.purchaseType, productId);
            }
            EffectResultHolder.onPurchaseSuccess(mPurchaseInfo.purchaseType, productId);
        }
        mUnListener.unlockFunction(true);
        dismissAllowingStateLoss();
    }

    @Override
    public void onOwnedGoods(String productId) {
        // A product that is already owned is treated like a fresh purchase: it unlocks and closes
        // the dialog.
        isPurchaseUnlocked = true;
        mUnListener.unlockFunction(true);
        dismissAllowingStateLoss();
    }

    @Override
    public void onShowProcessUnlock() {
        try {
            // Returns early when the fragment is detached, because the progress dialog needs a
            // live activity.
            if (!isAdded()) {
                return;
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                // If the presenter has not hidden the progress dialog within 5000 ms, it is closed
                // and an error toast is shown.
                mHandler.postDelayed(() -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        ToastUtil.show(getContext(), R.string.ad_unready_error_tip);
                    }
                }, 5000);
            }
        } catch (Throwable throwable) {
            Logger.logException(TAG, throwable);
        }
    }

    @Override
    public void onHideProcessUnlock() {
        // Same detach check as onShowProcessUnlock; hiding is skipped when the fragment is not
        // attached.
        if (!isAdded()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The callback and presenter are stored in fields, while PurchaseInfo and the two flags go
     * into the arguments bundle.
     */
    public static PurchaseDialogFragment newInstance(PurchaseInfo purchaseInfo, boolean isShareLinkUnLocked, boolean isFromHint, UnlockContract.UnlockPresenter unlockPresenter, PurchaseDialogCallback mUnlockListener) {
        PurchaseDialogFragment fragment = new PurchaseDialogFragment();
        fragment.mUnListener = mUnlockListener;
        fragment.setPresenter(unlockPresenter);
        Bundle args = new Bundle();
        args.putParcelable(KEY_PURCHASE_INFO, purchaseInfo);
        args.putBoolean(IS_SHARE_LINK_UN_LOCKED_TAG, isShareLinkUnLocked);
        args.putBoolean(IS_FROM_HINT_TAG, isFromHint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers this fragment as the presenter's view, so the presenter's progress and result
     * calls come back here.
     */
    public void setPresenter(UnlockContract.UnlockPresenter presenter) {
        mUnlockPresenter = presenter;
        mUnlockPresenter.setUnlockView(this);
    }

    // 创建A，B两个item，点击A，展现B并且把A隐藏
    private void onClickMoreOptionFunction() {
        // Swaps the "more options" button for the menu it reveals; there is no path here that
        // swaps them back.
        ViewUtils.setVisible(false, moreOptions);
        ViewUtils.setVisible(true, moreOptionsMenu);
    }

    private void setAnimation() {
        Window window = getDialog().getWindow();
        // The window can be null, in which case the enter/exit animation is simply not set.
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this same instance before showing it. Failures are only
            // printed, so a failed show leaves no dialog.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
        // Invoked by the banner's close listener; it dismisses the dialog the same way finishPage
        // does.
        dismissAllowingStateLoss();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Receives the outcome: unlockFunction(true) from each success path, and onUnlockCancel from
     * onDestroy when nothing was unlocked.
     */
    public interface PurchaseDialogCallback {
        void onReplaceUnlockPresenter(UnlockContract.UnlockPresenter unlockPresenter);

        void onUnlockCancel();

        void unlockFunction(boolean isFromPurchase);
    }


}
