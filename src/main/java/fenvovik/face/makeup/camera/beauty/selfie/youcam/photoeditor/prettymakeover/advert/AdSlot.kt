/*
 * Describes one ad slot; prePlatformOrder alone is mutable, yet it still counts in equals and
 * hashCode.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert

data class AdSlot(
    val ad_slot_id: String,
    val ad_slot_types: List<String>,
    val ad_switch: Boolean,
    val mode: Int,
    var prePlatformOrder: Int,
    val platforms: List<AdPlatform>,
)
