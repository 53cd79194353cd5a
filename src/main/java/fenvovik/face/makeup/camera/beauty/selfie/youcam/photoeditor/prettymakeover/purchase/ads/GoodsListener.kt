/*
 * Listener for goods queries: one method takes a status code, the other a code plus an untyped,
 * possibly null list.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads

interface GoodsListener {

    /**
     * 查询商品状态
     * @param responseCode 商品状态码
     */
    fun onGoodsState(responseCode: Int)

    /**
     * 查询商品结果
     */
    fun onGoodsLoaded(responseCode: Int, data: MutableList<*>?)
}
