package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

/**
 * One purchase waiting to be reported to the server: product, order, token and expiry, and
 * whether this report only verifies the purchase.
 */
class ReportPurchaseInfo(
    var sku: String = "",
    var orderId: String = "",
    var token: String = "",
    var expireTime: Long = 0L,
    var isVerifyPurchase: Boolean = false
)
