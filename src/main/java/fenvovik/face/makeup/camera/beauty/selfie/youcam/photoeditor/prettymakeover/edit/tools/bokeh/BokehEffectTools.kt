/*
 * Keeps an original and a filtered NativeBitmap for the bokeh screen and draws whichever one is
 * chosen through the GL helper bound to the given surface view. It also builds a fit-centre matrix
 * that maps the filtered bitmap onto that view. Drawing skips null or recycled bitmaps.
 * setFilterBitmap must be called before getShowMatrix, which dereferences filterBitmap with !!.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh

import android.content.Context
import android.graphics.Matrix
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.h.k

class BokehEffectTools(val context: Context, val mGLSurfaceView: MTGLSurfaceView) {

    private var originalBitmap: NativeBitmap? = null
    private var filterBitmap: NativeBitmap? = null

    /**
     * Although it is lazy, init reads it straight away, so the helper is created during
     * construction.
     */
    private val imageGLTool: k by lazy {
        k(context, mGLSurfaceView)
    }

    init {
        imageGLTool.t()
    }

    fun refreshUI() {
    }

    private fun renderBitmap(bitmap: NativeBitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            imageGLTool.b(bitmap)
            imageGLTool.w()
        }
    }

    /**
     * The bitmap is drawn first and then kept, so setShowOriginalBitmap(false) and
     * getOriginalBitmap can return to it later.
     */
    fun setOriginalBitmap(nativeBitmap: NativeBitmap) {
        renderBitmap(nativeBitmap)
        this.originalBitmap = nativeBitmap
    }

    fun getShowMatrix(): Matrix {
        val matrix = Matrix()
        val matrixValues = FloatArray(9)
        // The view's matrix values are copied so the entries not overwritten below keep the view's
        // own values.
        mGLSurfaceView.matrix.getValues(matrixValues)
        val drawWidth = filterBitmap!!.width
        val drawHeight = filterBitmap!!.height
        val showWidth = mGLSurfaceView.width
        val showHeight = mGLSurfaceView.height
        // The smaller of the two ratios is used so the whole bitmap fits. For a 1080x1920 view and
        // a 1000x1000 bitmap the ratios are 1.08 and 1.92, so scale is 1.08.
        val scale: Float = if (showWidth / drawWidth.toFloat() < showHeight / drawHeight.toFloat()) {
            //取宽放大
            showWidth / drawWidth.toFloat()
        } else {
            //取高放大
            showHeight / drawHeight.toFloat()
        }
        var bitmapToZeroX = 0f
        var bitmapToZeroY = 0f
        //计算在view上显示时图片做0，0的位置
        if (showWidth / drawWidth.toFloat() < showHeight / drawHeight.toFloat()) {
            bitmapToZeroX = 0f
            bitmapToZeroY = (showHeight - (scale * drawHeight)) / 2
        } else {
            bitmapToZeroX = (showWidth - (scale * drawWidth)) / 2
            bitmapToZeroY = 0f
        }

        matrixValues[Matrix.MSCALE_X] = scale
        matrixValues[Matrix.MSCALE_Y] = scale
        matrixValues[Matrix.MTRANS_X] = bitmapToZeroX
        matrixValues[Matrix.MTRANS_Y] = bitmapToZeroY
        matrix.setValues(matrixValues)
        return matrix
    }


    fun clean() {
        imageGLTool.f()

        imageGLTool.a(null)
    }

    fun recoverStatus() {
        imageGLTool.x()
        imageGLTool.t()
        imageGLTool.w()
    }

    fun setFilterBitmap(nativeBitmap: NativeBitmap) {
        filterBitmap = nativeBitmap
    }

    fun setShowOriginalBitmap(boolean: Boolean){
        // Passing true draws the filtered bitmap and false draws the original one.
        renderBitmap(if (boolean) filterBitmap else originalBitmap)
    }

    fun getOriginalBitmap(): NativeBitmap? {
        return originalBitmap
    }
}
