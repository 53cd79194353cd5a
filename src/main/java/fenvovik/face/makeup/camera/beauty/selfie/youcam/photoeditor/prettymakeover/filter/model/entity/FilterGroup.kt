package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

/**
 * A filter pack as the filter config lists it, with its download state. productStatus 1 is a
 * premium pack; filterType is the server's label ("new", "hot").
 */
class FilterGroup {
    var packId: Int = 0
    var packName: String? = null
    var filterType: String? = null
    var color: String? = null
    var productStatus: Int = 0
    var productID: String? = null
    var previewPhoto: String? = null
    var description: String? = null
    var isLocal: Boolean = false
    var isDownloaded: Boolean = false
    var isShowLoading: Boolean = false
    var loadingProgress: Int = 0
    var filterInfos: ArrayList<FilterBeanV2>? = null
}
