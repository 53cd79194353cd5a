/*
 * Distinct Int constants for goods states, including pending and failed as well as the two
 * documented ones.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

/**
 * 商品状态码：
 * [STATE_UNKNOWN] 查询中
 * [STATE_PURCHASED] 已购买
 */
object PurchaseCode {
    const val STATE_UNKNOWN = -1
    const val STATE_PURCHASED = 7
    const val STATE_PENDING = 8
    const val STATE_FAILED = 9
}
