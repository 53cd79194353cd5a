/*
 * Fragment that drives the new-user subscription plan choice and purchase start. initWidgets
 * selects the 12-month plan, wires the button, registers with EventBus and logs the page as shown.
 * A tap maps the checked radio button to a subscribe type and then to a product id from
 * PurchaseManager's product infos. It either launches the store purchase or shows a toast. Two
 * EventBus handlers on the main thread react to billing: a load failure changes the hint text, and
 * a subscription change with a valid membership logs and finishes the activity. The EventBus
 * registration lasts from initWidgets to onDestroyView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.LoadState;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;

/**
 * The plan picker of the new-user pay page: 1, 3 or 12 months (12 by default) and the subscribe
 * button, which starts the store's purchase flow for the plan's product. A membership that
 * becomes valid closes the page.
 */
public class NewUserPayContentComponent extends BaseFragment {
    /**
     * Assigned in initWidgets; the handlers and subscribe assume it has already run.
     */
    private RadioGroup mPlans;
    private TextView mPlanHint;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_user_pay_content;
    }

    @Override
    protected void initWidgets() {
        mPlans = findViewById(R.id.new_user_pay_plans);
        mPlanHint = findViewById(R.id.new_user_pay_hint);
        Button subscribe = findViewById(R.id.new_user_pay_btn);
        // Starting with a plan checked means a tap without any choice buys the yearly plan.
        mPlans.check(R.id.new_user_pay_plan_12);
        subscribe.setOnClickListener(v -> subscribe());
        // Must be matched by the unregister in onDestroyView, or the bus would keep delivering to
        // a fragment whose views are gone.
        EventBus.getDefault().register(this);
        PurchaseTracker.trackShow(PurchaseInfo.PurchaseType.ONBOARDING);
    }

    /**
     * Any id other than the 1- and 3-month buttons, including -1 when nothing is checked, falls
     * through to 12 months.
     */
    private SubscribeGroupComponent.SubscribeType getSubscribeType() {
        int checked = mPlans.getCheckedRadioButtonId();
        if (checked == R.id.new_user_pay_plan_1) {
            return SubscribeGroupComponent.SubscribeType.Subscribe_1;
        } else if (checked == R.id.new_user_pay_plan_3) {
            return SubscribeGroupComponent.SubscribeType.Subscribe_3;
        }
        return SubscribeGroupComponent.SubscribeType.Subscribe_12;
    }

    /**
     * Returns "" when product infos are not loaded yet; subscribe treats that like a missing
     * product and shows the setup-failure toast.
     */
    private String getProductId(SubscribeGroupComponent.SubscribeType type) {
        ProductInfos productInfos = PurchaseManager.getProductInfos();
        if (productInfos == null) {
            return "";
        }
        switch (type) {
            case Subscribe_1:
                return productInfos.getMonthProductId();
            case Subscribe_3:
                return productInfos.get3MonthProductId();
            default:
                return productInfos.getYearProductId();
        }
    }

    private void subscribe() {
        SubscribeGroupComponent.SubscribeType type = getSubscribeType();
        // Logged before the product check, so a tap is recorded even when no purchase can start.
        EventLogger.logEvent("new_user_pay_subscribe", "type", type.name());
        String sku = getProductId(type);
        // Catches both the empty string for missing infos and a null or empty id from
        // ProductInfos.
        if (TextUtils.isEmpty(sku)) {
            ToastUtil.show(mActivity, R.string.google_play_setup_failure);
            return;
        }
        PurchaseManager.INSTANCE.launchPurchase(mActivity, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadState event) {
        // TextUtils.equals tolerates a null state; every state other than LOADED_FAILED is
        // ignored.
        if (TextUtils.equals(LoadState.LoadStateDef.LOADED_FAILED, event.state)) {
            mPlanHint.setText(R.string.google_play_setup_failure);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscribeStateChangeEvent event) {
        // The event alone does not close the page: the membership is checked again, so a change
        // that leaves it invalid keeps the user here.
        if (MembershipStatus.isMembershipValid()) {
            PurchaseTracker.trackSubscribed(PurchaseInfo.PurchaseType.ONBOARDING, event.getBillingSku());
            finishActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the superclass tears the view down, so no event arrives for a view
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
