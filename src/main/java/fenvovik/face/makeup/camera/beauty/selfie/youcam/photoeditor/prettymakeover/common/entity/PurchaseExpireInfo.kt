/*
 * Pairs an order ID with its purchase expiry time, stored as a Long.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

class PurchaseExpireInfo(
    val orderId: String,
    val purchaseExpireTime: Long
)
