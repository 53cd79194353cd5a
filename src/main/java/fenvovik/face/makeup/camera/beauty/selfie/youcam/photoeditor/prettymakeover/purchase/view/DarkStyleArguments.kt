/*
 * Declares one string constant, isDarkStyle, holding a key name.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

const val isDarkStyle: String = "is_dark_style"
