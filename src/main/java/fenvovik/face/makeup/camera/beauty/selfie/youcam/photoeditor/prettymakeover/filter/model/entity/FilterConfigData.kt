package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

/** The filter config: every pack the server offers, or the packs kept on the device. */
class FilterConfigData {
    var packFilterInfos: ArrayList<FilterGroup> = ArrayList()
}
