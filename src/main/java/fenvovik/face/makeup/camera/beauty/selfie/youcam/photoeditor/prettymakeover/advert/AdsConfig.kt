/*
 * Top-level ads configuration: a version number and its slot list, printed under an "Ads(" label.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert

data class AdsConfig(
    val config_version: Int,
    val ads: List<AdSlot>,
) {
    override fun toString(): String {
        return "Ads(config_version=$config_version, ads=$ads)"
    }
}
