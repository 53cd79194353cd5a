/*
 * Declares argument key strings; PayScrollBannerComponent.initPosition reads purchaseType.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

/**
 * @see PurchaseType
 */
const val purchaseType = "purchase_type"

const val fromType = "from_type"
