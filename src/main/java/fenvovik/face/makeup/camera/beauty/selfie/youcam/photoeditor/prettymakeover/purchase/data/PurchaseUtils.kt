/*
 * Empty class with no members or behaviour.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

class PurchaseUtils
