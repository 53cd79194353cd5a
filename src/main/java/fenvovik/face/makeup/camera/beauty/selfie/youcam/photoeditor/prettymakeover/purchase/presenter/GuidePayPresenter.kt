/*
 * Drives a subscription detail screen: it holds a PurchasePresenter, logs an entry event when one
 * is attached, and reacts to billing setup results. The awaitingBillingSetup flag gates
 * onBillingEvent, so an event is handled only after the flag has been set to true, and handling
 * clears it again. Once an event is handled, the view's loading indicator is hidden, so a view
 * must be attached by then.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import android.text.TextUtils
import com.android.component.mvp.presenter.base.BasePresenter
import com.lanvaria.library.common.util.AppContext
import com.lanvaria.library.common.util.ToastUtil
import app.core.framework.analytics.EventLogger
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.GuidePayView

class GuidePayPresenter : BasePresenter<GuidePayView>() {

    /**
     * Has to be set to true through setAwaitingBillingSetup before a setup result arrives, or
     * onBillingEvent ignores that result.
     */
    private var awaitingBillingSetup = false
    private var purchasePresenter: PurchasePresenter? = null

    override fun onDetach() {
    }

    fun setPurchasePresenter(presenter: PurchasePresenter?) {
        this.purchasePresenter = presenter
    }

    fun getPurchasePresenter(): PurchasePresenter? {
        return purchasePresenter
    }

    fun isAwaitingBillingSetup(): Boolean {
        return awaitingBillingSetup
    }

    fun setAwaitingBillingSetup(awaitingBillingSetup: Boolean) {
        this.awaitingBillingSetup = awaitingBillingSetup
    }

    /**
     * Reads from the application resources rather than the view, so it works even with no view
     * attached; formatArgs are spread into the format call.
     */
    fun getString(resId: Int, vararg formatArgs: String): String {
        return AppContext.getAppResources().getString(resId, *formatArgs)
    }

    /**
     * Unlike setPurchasePresenter, this also logs "enter_sub_detail" and then refreshes the
     * detail.
     */
    fun attachPresenter(purchasePresenter: PurchasePresenter) {
        this.purchasePresenter = purchasePresenter
        EventLogger.logEvent("enter_sub_detail")
        refreshDetail()
    }

    fun refreshDetail() {
    }


    /**
     * Example: with the flag true and state "loaded_failed", the flag is cleared, a toast is shown
     * and loading is hidden, and a second event then returns early. Any other state string only
     * clears the flag and hides loading.
     */
    fun onBillingEvent(event: LoadState) {
        if (!awaitingBillingSetup) {
            return
        }

        // Cleared before branching, so one setup request is answered by at most one handled event.
        awaitingBillingSetup = false

        if (TextUtils.equals("loaded_success", event.state)) {
            refreshDetail()
        } else if (TextUtils.equals("loaded_failed", event.state)) {
            ToastUtil.show(
                    AppContext.getContext(), R.string.google_play_setup_failure
            )
        }
        getView().showLoading(false)
    }

}
