/*
 * Marker interface with no members, so implementing it adds no behaviour.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads

interface PurchaseObserver
