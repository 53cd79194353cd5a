package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data

/**
 * 产品已订阅状态改变事件
 */
data class SubscribeStateChangeEvent(val billingSku: String, val state: Int) {
}
