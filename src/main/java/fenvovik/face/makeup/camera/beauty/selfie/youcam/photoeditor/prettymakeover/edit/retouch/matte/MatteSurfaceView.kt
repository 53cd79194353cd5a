package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import android.content.Context
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup
import com.meitu.library.opengl.widget.UpShowView
import com.meitu.library.opengl.d.a_2
import com.meitu.library.opengl.h.c_2

class MatteSurfaceView(context: Context, surfaceView: MTGLSurfaceView, upShowView: UpShowView, config: a_2?, private val brushSize: Int) : c_2<MatteRender>(context, surfaceView, upShowView, config) {

    init {
        d.h(brushSize)
    }

    override fun v(): MatteRender {
        return MatteRender(c)
    }

    /**
     * Takes a Float while the constructor takes an Int. Each call also requests a render.
     */
    fun setBrushSize(size: Float) {
        d.e(size)
        a.requestRender()
    }

    /** Brushing reveals the effect (red channel of the stroke mask). */
    fun setSevereMode() {
        i = AbsBaseScrawlGroup.ScrawlMode.R_CHANNEL_SCRAWL
        d.a(i)
    }

    /** The original and the processed picture the brush reveals; recycle frees both once they are on the GPU. */
    fun setSourceBitmap(original: NativeBitmap, bitmap: NativeBitmap, recycle: Boolean) {
        d.setEffectBitmap(original.image, bitmap.image, recycle)
        m = true
    }

    fun refresh() {
        a.requestRender()
    }

    fun hasContent(): Boolean = d.hasEffect()

    fun hasBrushStroke(): Boolean = D()

    fun hasRedoStroke(): Boolean = C()

}
