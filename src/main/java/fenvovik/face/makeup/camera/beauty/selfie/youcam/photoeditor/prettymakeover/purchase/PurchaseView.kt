/*
 * MVP view told when a billing SKU is bought or already owned, and asked to show a toast from a
 * string resource.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase

import com.android.component.mvp.mvp.view.MvpView

interface PurchaseView : MvpView {

    fun onBuyGoodsSuccess(billingSku: String)
    fun onOwnedGoods(billingSku: String)
    fun showToast(strRes: Int)
}
