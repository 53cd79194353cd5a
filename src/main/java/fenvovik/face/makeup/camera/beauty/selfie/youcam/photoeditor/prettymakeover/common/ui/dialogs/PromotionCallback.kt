package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs

/**
 * 推广对话框结果回调
 */
interface PromotionCallback {

    /**
     * 结果回调
     * @param show 是否显示对话框
     */
    fun onResult(show: Boolean)
}
