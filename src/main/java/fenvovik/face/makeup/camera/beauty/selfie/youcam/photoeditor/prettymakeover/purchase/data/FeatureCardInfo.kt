/*
 * Immutable value that pairs image and icon Ints with a group name, a card name and a
 * PurchaseInfo.PurchaseType.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

data class FeatureCardInfo(val image: Int,
                           val icon: Int,
                           val groupName: String,
                           val cardName: String,
                           val purchaseType: PurchaseInfo.PurchaseType)
