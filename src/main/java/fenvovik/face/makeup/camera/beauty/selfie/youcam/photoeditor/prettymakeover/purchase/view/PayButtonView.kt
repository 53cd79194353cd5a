/*
 * Declares the callbacks a purchase-button view receives: the price for each subscribe type, a
 * total price, the save, original and discount labels, and whether loading subscriptions
 * succeeded.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import com.android.component.mvp.mvp.view.MvpView

interface PayButtonView : MvpView {
    fun setSubscribeText(type: SubscribeGroupComponent.SubscribeType, price: String)
    fun setSubscribeTextTotalPrice(type: SubscribeGroupComponent.SubscribeType, price: String)
    fun onSetSubscribeExternalText(
        subscribeType: SubscribeGroupComponent.SubscribeType,
        saveText: String,
        originText: String,
        offText: String
    )

    fun onLoadSubscribeSuccess(isSuccess: Boolean)
}
