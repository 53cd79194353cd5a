/*
 * Presenter for the subscription detail screen. It tells a PayButtonView whether plans can be
 * offered and starts a store purchase for the chosen plan. bindPurchasePresenter stores the
 * PurchasePresenter, logs the entry event and does the first load. On each resume, the view gets
 * false when MembershipStatus reports a "ready" payment or a state change, and that state is then
 * reset. onSubscribeTypeChanged maps the plan type to a product id from PurchaseManager and
 * launches billing.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import app.core.framework.analytics.EventLogger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.android.component.mvp.presenter.base.BasePresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayButtonView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent

class SubscribeDetailPresenter : BasePresenter<PayButtonView>() {

    var mPurchasePresenter: PurchasePresenter? = null

    fun bindPurchasePresenter(purchasePresenter: PurchasePresenter) {
        mPurchasePresenter = purchasePresenter
        EventLogger.logEvent("enter_sub_detail")
        loadSubscribeDetail()
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribeState()
    }

    private fun refreshSubscribeState() {
        if (TextUtils.equals("ready", MembershipStatus.getPaymentState()) || MembershipStatus.isStateChanged()) {
            getView().onLoadSubscribeSuccess(false)
            MembershipStatus.resetState()
        }
    }

    fun loadSubscribeDetail() {
        // The plans can be offered once the server has named the subscription products.
        val productInfos = PurchaseManager.getProductInfos()
        // Plans count as available only when product infos exist and carry a non-empty yearly
        // product id.
        getView()?.onLoadSubscribeSuccess(productInfos != null && !TextUtils.isEmpty(productInfos.yearProductId))
    }

    fun onSubscribeTypeChanged(subscribeType: SubscribeGroupComponent.SubscribeType) {
        val productInfos = PurchaseManager.getProductInfos()
        // Subscribe_1 maps to the monthly id, Subscribe_3 to the three-month id and any other type
        // to the yearly id; a null productInfos gives a null sku.
        val sku = when (subscribeType) {
            SubscribeGroupComponent.SubscribeType.Subscribe_1 -> productInfos?.monthProductId
            SubscribeGroupComponent.SubscribeType.Subscribe_3 -> productInfos?.get3MonthProductId()
            else -> productInfos?.yearProductId
        }
        EventLogger.logEvent("sub_detail_buy", "type", subscribeType.name)
        // Uses the presenter's activity and falls back to the view's activity when the view is a
        // Fragment. A null host or an empty sku reports false to the view and launches nothing.
        val host = activity ?: (getView() as? Fragment)?.activity
        if (sku.isNullOrEmpty() || host == null) {
            getView()?.onLoadSubscribeSuccess(false)
            return
        }
        // The store answers on the billing listener; a bought plan refreshes the membership.
        PurchaseManager.instance.launchPurchase(host, sku)
    }


}
