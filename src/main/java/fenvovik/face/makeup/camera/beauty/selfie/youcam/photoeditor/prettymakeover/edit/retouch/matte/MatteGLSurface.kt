/*
 * Offscreen GL renderer for MTBrushRender. On init it sets up the brush with the chosen type, the
 * filter directory and the matching plist config. On release it frees the render's GL resources,
 * and on each render it sets the render as its target.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import com.meitu.render.MTBrushRender
import java.io.File
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer

class MatteGLSurface(val brushType: MTBrushRender.BrushType, surfaceWidth: Int, surfaceHeight: Int, render: MTBrushRender) : GLRenderer<MTBrushRender>(surfaceWidth, surfaceHeight, render) {

    override fun onInit() {
        target.a(brushType, FILTER_PATH, getConfigPath(this.brushType))
    }

    override fun onRelease() {
        target.glRelease()
    }

    override fun onRender() {
        setTarget(target)
    }

    /**
     * Joins FILTER_PATH, the separator and a plist name. For example, Brush_Glow gives
     * filtergl/1100/drawArray_Glow.plist, and every other brush type gets the Matte plist.
     */
    private fun getConfigPath(brushType: MTBrushRender.BrushType): String {
        val path: StringBuilder = StringBuilder()
        path.append(FILTER_PATH)
                .append(File.separator)
        when {
            brushType === MTBrushRender.BrushType.Brush_Glow -> {
                path.append("drawArray_Glow.plist")
            }
            else -> {
                path.append("drawArray_Matte.plist")
            }
        }
        return path.toString()
    }

    companion object {
        const val FILTER_PATH = "filtergl/1100"
    }

}
