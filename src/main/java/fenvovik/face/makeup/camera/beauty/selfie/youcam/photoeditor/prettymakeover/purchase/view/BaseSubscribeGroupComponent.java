/*
 * Lets the user pick one of three subscription plans (1, 3 or 12 months) through three mutually
 * exclusive checkboxes and start the purchase. The plan list and subscribe button stay hidden or
 * disabled behind a loading view. They change when a LoadState event arrives on EventBus: success
 * asks SubscribeDetailPresenter to load details, which calls back setSubscribeText and
 * onLoadSubscribeSuccess, and failure shows an error. Purchase outcomes go to an optional
 * GoodsCallback; without one, the screen finishes 300 ms later. mPresenter must be set before
 * initWidgets runs, and initCheckedView must run after initViews.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.SubscribeTypeHolder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.PluralUtil;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.application.BaseApplication;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.LoadState;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchasePresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.SubscribeDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSubscribeGroupComponent extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SubscribeTypeHolder, PurchaseView, PayButtonView {
    private static final String TAG = "BaseSubscribeGroupComponent";

    /**
     * When set through setOnGoodsCallback, it receives owned and bought SKUs instead of the
     * component finishing the activity.
     */
    public interface GoodsCallback {
        void onBuyGoodsSuccess(@androidx.annotation.NonNull String sku);

        void onOwnedGoods(@androidx.annotation.NonNull String sku);
    }

    private TextView mSubscribeFreeTv;
    private TextView mTvFreeDaysTips;
    private Button mSubscribeBtn;
    private CheckBox mSubscribe_1_cb;
    private CheckBox mSubscribe_3_cb;
    private CheckBox mSubscribe_12_cb;
    private GoodsCallback onGoodsCallback;
    /**
     * Starts as 12 months and is updated only at the end of switchCheckedView; onClick and
     * getSubscribeType read it.
     */
    private SubscribeGroupComponent.SubscribeType mSubscribeType = SubscribeGroupComponent.SubscribeType.Subscribe_12;
    /**
     * Stays null when the arguments lack "purchase_type" or hold another type; onBuyGoodsSuccess
     * then passes null to the tracker.
     */
    private PurchaseInfo.PurchaseType mPurchaseType;
    protected TextView mSubscribe_1_tv;
    protected TextView mSubscribe_3_tv;
    protected TextView mSubscribe_12_tv;
    protected TextView mLoadingView;
    private View mSubscribeLayout;
    SubscribeDetailPresenter mPresenter;

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        if (null != arguments) {
            Serializable object = arguments.getSerializable("purchase_type");
            if (object instanceof PurchaseInfo.PurchaseType) {
                mPurchaseType = (PurchaseInfo.PurchaseType) object;
                // The show is tracked only when a valid purchase type was supplied.
                PurchaseTracker.trackShow(mPurchaseType);
            }

        }

        // Checking a box fires onCheckedChanged, so the initial selection also runs
        // switchCheckedView and the box-locking logic.
        initCheckedView();
    }

    protected void initViews() {
        mLoadingView = findViewById(R.id.subscribe_loading_view);
        mSubscribeLayout = findViewById(R.id.subscribe_items_layout);
        // The items remain invisible while prices load; loadSubscribeSuccess reveals them and
        // hides the loading view.
        mSubscribeLayout.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mSubscribeBtn = findViewById(R.id.subscibe_btn);
        mSubscribeBtn.setOnClickListener(this);
        mSubscribeFreeTv = findViewById(R.id.subscribe_free_tv);
        mTvFreeDaysTips = findViewById(R.id.tvFreeDaysTips);
        // Purchasing stays blocked until loadSubscribeSuccess enables the button.
        mSubscribeBtn.setEnabled(false);
        mSubscribe_1_cb = findViewById(R.id.subscribe_1_month_cb);
        mSubscribe_3_cb = findViewById(R.id.subscribe_3_month_cb);
        mSubscribe_12_cb = findViewById(R.id.subscribe_12_month_cb);
        mSubscribe_1_cb.setOnCheckedChangeListener(this);
        mSubscribe_3_cb.setOnCheckedChangeListener(this);
        mSubscribe_12_cb.setOnCheckedChangeListener(this);

        mSubscribe_1_tv = findViewById(R.id.subscribe_1_month_tv);
        mSubscribe_3_tv = findViewById(R.id.subscribe_3_month_tv);
        mSubscribe_12_tv = findViewById(R.id.subscribe_12_month_tv);
    }

    @Override
    protected void initWidgets() {
        initViews();
        mPresenter.bindPurchasePresenter(new PurchasePresenter(mActivity, this));
        // Registration lets both onMessageEvent handlers receive events on the main thread;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        mPresenter.setMPurchasePresenter(new PurchasePresenter(mActivity, this));
    }

    public void initCheckedView() {
        // For example, a default locale of pt_BR has country "BR" and preselects 3 months; any
        // other country preselects 12 months.
        if (TextUtils.equals("BR", LanguageUtil.getDefaultLocale().getCountry())) {
            mSubscribe_3_cb.setChecked(true);
        } else {
            mSubscribe_12_cb.setChecked(true);
        }
    }

    public void setOnGoodsCallback(GoodsCallback callback) {
        onGoodsCallback = callback;
    }

    /**
     * Subclass hook, called with the previous and new plan before mSubscribeType changes.
     */
    protected abstract void onSwitchCheckedView(SubscribeGroupComponent.SubscribeType oldType, SubscribeGroupComponent.SubscribeType subscribeType);

    private void switchCheckedView(SubscribeGroupComponent.SubscribeType oldType, SubscribeGroupComponent.SubscribeType type) {
        int messageRes;
        if (type == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
            messageRes = R.string.subscription_cta_1_month_price;
        } else if (type == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
            messageRes = R.string.subscription_cta_3_months_price;
        } else {
            messageRes = R.string.subscription_cta_year_price;
        }
        // priceText is empty, so the condition on the next line is false and the cancel-anytime
        // text is shown regardless of the A/B flag.
        String priceText = "";

        if (AbTestConfig.getConfigBoolean("sub_total_price_display", false) && !TextUtils.isEmpty(priceText)) {
            mSubscribeFreeTv.setText(mActivity.getString(messageRes, priceText));
        } else {
            mSubscribeFreeTv.setText(R.string.subscription_cancel_anytime);
        }

        // With 0 trial days, the visibility check below hides the tips view; its text is still
        // formatted with the value 0.
        int freeTrailDays = 0;


        ViewUtils.setVisible(freeTrailDays > 0, mTvFreeDaysTips);

        mTvFreeDaysTips.setText(mActivity.getString(R.string.subscription_new_user_trial, freeTrailDays + " " + PluralUtil.getUnit(freeTrailDays, "")));

        // The hook runs before the assignment, so getSubscribeType still returns the old plan
        // while the hook executes.
        onSwitchCheckedView(oldType, type);
        mSubscribeType = type;
    }


    /**
     * The checked box is disabled so the user cannot uncheck it and leave no plan selected. Each
     * other box is re-enabled and unchecked.
     */
    private void resetCheckBoxEnable(CompoundButton compoundButton, CompoundButton buttonView) {
        if (buttonView == compoundButton) {
            compoundButton.setEnabled(false);
            compoundButton.setClickable(false);
        } else {
            buttonView.setEnabled(true);
            buttonView.setClickable(true);
            buttonView.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks caused by resetCheckBoxEnable arrive with isChecked false and are ignored,
        // which stops the listener from looping.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.subscribe_1_month_cb: {
                    switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_1);     // 一个月
                }
                break;
                case R.id.subscribe_3_month_cb: {
                    switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_3);     // 三个月
                }
                break;
                case R.id.subscribe_12_month_cb: {
                    switchCheckedView(mSubscribeType, SubscribeGroupComponent.SubscribeType.Subscribe_12);   // 一年
                }
                break;
            }
            // All three boxes are passed each time: the one that fired is locked and the other two
            // are released.
            resetCheckBoxEnable(buttonView, mSubscribe_1_cb);
            resetCheckBoxEnable(buttonView, mSubscribe_3_cb);
            resetCheckBoxEnable(buttonView, mSubscribe_12_cb);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any purchase starts.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.subscibe_btn) {
            // Passes the current selection to the presenter; the button is enabled only after
            // prices have loaded.
            mPresenter.onSubscribeTypeChanged(mSubscribeType);
        }
    }

    @Override
    public void showToast(int textId) {
        ToastUtil.show(BaseApplication.getApplication(), textId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadState state) {
        // Only "loaded_success" and "loaded_failed" are handled; any other state value is ignored.
        if (TextUtils.equals("loaded_success", state.state)) {
            mPresenter.loadSubscribeDetail();
        } else if (TextUtils.equals("loaded_failed", state.state)) {
            loadSubscribeFail();
            ToastUtil.show(AppContext.getContext(), R.string.google_play_setup_failure);
        }
    }

    /**
     * Returns the screen to the loading layout, shows the failure text and hides both the trial
     * and free texts.
     */
    public void loadSubscribeFail() {
        Logger.d(TAG, "loadSubscribeFail...");
        mSubscribeBtn.setEnabled(false);
        mSubscribeLayout.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setText(getResources().getText(R.string.load_prices_failed));
        ViewUtils.setVisible(false, mTvFreeDaysTips, mSubscribeFreeTv);

    }

    /**
     * The free-days tips and free text hidden by loadSubscribeFail are not shown again here.
     */
    public void loadSubscribeSuccess() {
        Logger.d(TAG, "loadSubscribeSuccess...");
        mSubscribeBtn.setEnabled(true);
        mSubscribeLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onOwnedGoods(@androidx.annotation.NonNull String sku) {
        if (null != onGoodsCallback) {
            onGoodsCallback.onOwnedGoods(sku);
        } else {
            // Without a callback, the activity finishes after a 300 ms delay on mHandler.
            mHandler.postDelayed(() -> finishActivity(), 300L);
        }
    }

    @Override
    public void onBuyGoodsSuccess(@androidx.annotation.NonNull String sku) {
        if (null != onGoodsCallback) {
            onGoodsCallback.onBuyGoodsSuccess(sku);
        } else {
            // Tracking happens only on this no-callback path and only for SKUs that
            // isSubscriptionProduct accepts.
            if (PurchaseUtilsKt.isSubscriptionProduct(sku)) {
                PurchaseTracker.trackSubscribed(mPurchaseType, sku);
            }
            mHandler.postDelayed(() -> finishActivity(), 300L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initWidgets.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setSubscribeText(SubscribeGroupComponent.SubscribeType subscribeType, String priceText) {
        Logger.d(TAG, "setSubscribeText subscribeType :" + subscribeType + ", priceText :" + priceText + " ...");
        if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_1) {
            mSubscribe_1_tv.setText(String.format(getResources().getString(R.string.subscription_1month_option), priceText));
        } else if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_3) {
            mSubscribe_3_tv.setText(String.format(getResources().getString(R.string.subscription_3months_option), priceText));
        } else if (subscribeType == SubscribeGroupComponent.SubscribeType.Subscribe_12) {
            mSubscribe_12_tv.setText(String.format(getResources().getString(R.string.subscription_12months_option), priceText));
        }
    }

    @Override
    public void onLoadSubscribeSuccess(boolean isAllSucess) {
        if (isAllSucess) {
            loadSubscribeSuccess();
        }
    }

    @Override
    @androidx.annotation.NonNull
    public SubscribeGroupComponent.SubscribeType getSubscribeType() {
        return mSubscribeType;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscribeStateChangeEvent msg) {
        // State 1 closes the screen after 300 ms when no GoodsCallback is set; every other state
        // is ignored.
        if (1 == msg.getState()) {
            if (null == onGoodsCallback) {
                mHandler.postDelayed(() -> finishActivity(), 300L);
            }
        }
    }
}
