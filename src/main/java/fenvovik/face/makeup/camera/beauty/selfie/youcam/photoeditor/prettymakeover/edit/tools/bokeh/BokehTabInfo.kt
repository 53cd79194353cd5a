/*
 * Immutable record of one bokeh tab: its mode, image resource id and description resource id.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh

data class BokehTabInfo(val mode : Int,
                        val  imageResId: Int, val  desResId : Int)
