package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import app.core.framework.analytics.EventLogger
import android.text.TextUtils
import com.android.component.mvp.presenter.base.BasePresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayButtonView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent

class SubscribeDetailPresenter : BasePresenter<PayButtonView>() {

    var mPurchasePresenter: PurchasePresenter? = null

    fun bindPurchasePresenter(purchasePresenter: PurchasePresenter) {
        mPurchasePresenter = purchasePresenter
        // The event is logged on every bind, not once per screen.
        EventLogger.logEvent("enter_sub_detail")
        loadSubscribeDetail()
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribeState()
    }

    private fun refreshSubscribeState() {
        // Reloads only when the payment is "ready" or the state changed, and resets the state so
        // one change triggers one reload.
        if (TextUtils.equals("ready", PurchaseManager.MembershipStatus.getPaymentState()) || PurchaseManager.MembershipStatus.isStateChanged()) {
            getView().onLoadSubscribeSuccess(false)
            PurchaseManager.MembershipStatus.resetState()
        }
    }

    fun loadSubscribeDetail() {
    }

    fun onSubscribeTypeChanged(subscribeType: SubscribeGroupComponent.SubscribeType) {
    }


}
