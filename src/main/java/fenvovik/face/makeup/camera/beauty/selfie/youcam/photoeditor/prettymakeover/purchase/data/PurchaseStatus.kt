/*
 * Holds a single Int constant; no other state is defined here.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

/**
 * 购买状态
 * [ENABLED] 订阅已开通
 *
 */
object PurchaseStatus {
    const val ENABLED = 1;
}
