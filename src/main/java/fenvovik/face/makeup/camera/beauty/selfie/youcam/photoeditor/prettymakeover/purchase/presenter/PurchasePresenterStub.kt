/*
 * Declares an empty class with no members or behavior.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

class PurchasePresenterStub {
}
