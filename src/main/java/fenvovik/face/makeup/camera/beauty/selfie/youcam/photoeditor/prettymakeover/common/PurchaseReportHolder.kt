/*
 * Holds report entries in a mutable, unordered map keyed by string; putting the same key again
 * replaces its entry.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseInfo

class PurchaseReportHolder  {
    var reportPurchaseInfos: MutableMap<String, ReportPurchaseInfo> = HashMap()
}
