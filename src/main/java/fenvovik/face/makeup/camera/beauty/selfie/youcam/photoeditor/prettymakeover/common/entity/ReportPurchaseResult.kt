/*
 * Carries one integer purchase status, fixed when the object is built.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

class ReportPurchaseResult(
    val purchaseStatus: Int
)
