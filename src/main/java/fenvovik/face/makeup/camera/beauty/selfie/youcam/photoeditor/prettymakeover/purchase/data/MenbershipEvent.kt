/*
 * Immutable event that carries a single flag telling whether the membership is paid.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

data class MenbershipEvent(val isMenbershipPaid: Boolean) {
}
