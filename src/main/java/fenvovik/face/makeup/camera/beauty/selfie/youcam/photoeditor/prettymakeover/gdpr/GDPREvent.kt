/*
 * Holds a type string and whether the user agreed, as a value object.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

data class GDPREvent(
    val type: String,
    val isAgree: Boolean
)
