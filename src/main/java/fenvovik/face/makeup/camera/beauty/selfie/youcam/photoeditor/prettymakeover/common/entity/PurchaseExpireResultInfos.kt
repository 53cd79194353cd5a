/*
 * Holds expiry entries in a list whose reference is fixed but whose contents may change.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

class PurchaseExpireResultInfos(
    val orderExpireInfos: MutableList<PurchaseExpireInfo>
)
