/*
 * Immutable event that pairs a purchase type with a nullable Int mode.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

data class PurchaseEvent(val purchaseType: PurchaseInfo.PurchaseType,
                         val eventMode: Int?)
