/*
 * Holds one ad platform entry (name, test identifier, show count), printed under a shorter
 * "Platform(" label.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert

data class AdPlatform(
    val platform: String,
    val test_id: String,
    val show_times: Int,
) {
    override fun toString(): String {
        return "Platform(platform=$platform, test_id=$test_id, show_times=$show_times)"
    }
}
