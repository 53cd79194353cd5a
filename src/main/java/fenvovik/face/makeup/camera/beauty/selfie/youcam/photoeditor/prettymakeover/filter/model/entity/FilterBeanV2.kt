package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

/**
 * One filter of a pack as the filter config lists it. filterPath is where its material zip is
 * downloaded from; cachePath the directory it was unpacked to.
 */
class FilterBeanV2 {
    var filterId: Int = 0
    var pack_id: Int = 0
    var filterName: String? = null
    var color: String? = null
    var filterAlpha: Int = 100
    var previewPhoto: String? = null
    var filterPath: String? = null
    var cachePath: String? = null
    var filterConfig: String? = null
    var filterOnline: String? = null
    var isDownloading: Boolean = false
    var isDownloaded: Boolean = false
}
