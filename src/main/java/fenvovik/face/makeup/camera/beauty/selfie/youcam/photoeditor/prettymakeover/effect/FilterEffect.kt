/*
 * Wraps a b_2 renderer as a GLRenderer effect that holds filter data, an intensity and optional
 * face data. The setters only store values. Each onRender pushes the current face data, filter
 * data and intensity onto the target, so a changed value reaches the renderer on the next render.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect

import com.meitu.core.types.FaceData
import com.meitu.parse.FilterData
import com.meitu.render.b_2
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer

class FilterEffect(width: Int, height: Int, render: b_2, private var filterData: FilterData, private var intensity: Float) : GLRenderer<b_2>(width, height, render) {

    /**
     * Starts as null and may be set back to null; it is passed on unchanged.
     */
    private var faceData: FaceData? = null

    override fun onInit() {}

    fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    fun getIntensity(): Float {
        return intensity
    }

    /**
     * Calls glRelease on the target.
     */
    override fun onRelease() {
        target.glRelease()
    }

    override fun onRender() {
        target.setFaceData(faceData)
        target.setFilterData(filterData)
        target.b(intensity)
        this.target = target
    }

    fun getFilterData(): FilterData {
        return filterData
    }

    fun setFilterData(filterData: FilterData) {
        this.filterData = filterData
    }

    fun setFaceData(faceData: FaceData?) {
        this.faceData = faceData
    }
}
