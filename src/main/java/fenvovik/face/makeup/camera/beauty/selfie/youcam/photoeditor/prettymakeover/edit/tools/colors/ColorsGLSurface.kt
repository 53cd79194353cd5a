/*
 * Offscreen GLRenderer that applies filter 1201 to its b_2 target, with parameters taken from a
 * ColorBean. Each onRender call does the following in order: gives the stored face data to the
 * target, parses the filter's plist, loads the result, and pushes the bean's colour, colorId and
 * opacity into the filter's uniforms. It then calls setTarget. setFaceData should come before
 * rendering, because otherwise the target receives null.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import com.meitu.core.MTFilterType
import com.meitu.core.types.FaceData
import com.meitu.parse.FilterDataHelper
import com.meitu.render.b_2
import java.io.File
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer

class ColorsGLSurface(
        surfaceWidth: Int, surfaceHeight: Int, render: b_2, val colorBean: ColorBean
) : GLRenderer<b_2>(
        surfaceWidth, surfaceHeight, render
) {

    companion object {
        const val FILTER_ID = 1201
        const val FILTER_PATH = "filter/3000/1201"

        const val DST_COLOR_KEY = "dstColor"

        const val COLOR_THRESHOLD_KEY = "colorThreshold"

        const val SATURATION_ALPHA_KEY = "saturationAlpha"

        const val BLEND_ALPHA_KEY = "blendAlpha"
    }

    /**
     * On a '/' separator this gives "filter/3000/1201/drawArray.plist".
     */
    private val configPathLazy by lazy {
        FILTER_PATH + File.separator + "drawArray.plist"
    }

    //人脸数据
    private var faceData: FaceData? = null
    fun setFaceData(faceData: FaceData) {
        this.faceData = faceData
    }

    override fun onInit() {}

    override fun onRelease() {
        target.glRelease()
    }

    override fun onRender() {
        // 给target设置人脸数据
        target.faceData = faceData

        // The filter data is parsed again on every render, not cached.
        val filterData = FilterDataHelper.parserFilterData(FILTER_PATH, configPathLazy)

        target.setFilterData(filterData)

        // The bean's RGB values are sent as a three-component vector uniform.
        target.changeUniformValue(FILTER_ID, DST_COLOR_KEY, colorBean.rgbValues,
                MTFilterType.uvt_VECT3)
        // colorId is converted to a float and written under the colorThreshold key.
        target.changeUniformValue(FILTER_ID, COLOR_THRESHOLD_KEY, floatArrayOf(colorBean.colorId.toFloat()),
                MTFilterType.uvt_FLOAT)
        target.changeUniformValue(FILTER_ID, BLEND_ALPHA_KEY, floatArrayOf(colorBean.opacity),
                MTFilterType.uvt_FLOAT)

        setTarget(target)
    }
}
