/*
 * Wraps a nullable list of demo entries and a length, and answers whether any entry bears one
 * specific demo name.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

class FeatureLab(
    val length: Int,
    val featureDemoInfos: ArrayList<FeatureDemoInfo>?
) {

    // The lab is open when a "MuscleSticker" demo is listed.
    fun isFeatureLabOpen(): Boolean {
        // A null or empty list returns false; length is never consulted.
        if (featureDemoInfos != null && !featureDemoInfos.isEmpty()) {
            for (featureDemoInfo in featureDemoInfos) {
                // Exact, case-sensitive match; the entry's status is ignored.
                if (featureDemoInfo.featureDemoName == "MuscleSticker") {
                    return true
                }
            }
        }
        return false
    }

}
