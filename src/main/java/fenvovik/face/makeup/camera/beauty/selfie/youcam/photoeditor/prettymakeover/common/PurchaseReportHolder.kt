package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseInfo

class PurchaseReportHolder  {
    /**
     * Typed as a read-only Map, so updates replace the whole map.
     */
    var reportPurchaseInfos: Map<String, ReportPurchaseInfo> = HashMap()
}
