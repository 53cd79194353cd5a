/*
 * Outcome listener for a purchase; neither method carries any detail about the result.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads

interface PurchaseCallback {

    /**
     * 购买成功
     */
    fun onPurchaseSuccess()

    /**
     * 购买失败
     */
    fun onPurchaseFailure()
}
