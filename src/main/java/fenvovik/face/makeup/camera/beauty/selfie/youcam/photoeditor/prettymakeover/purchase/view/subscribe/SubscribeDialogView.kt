/*
 * Dialog variant of the subscribe view, adding no members of its own.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe

interface SubscribeDialogView : FragmentSubscribeView {
}
