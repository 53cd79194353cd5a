/*
 * Holds one demo feature's name and an integer status, both read-only.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

class FeatureDemoInfo(
    val featureDemoName: String,
    val status: Int
)
