package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import android.content.Context
import com.meitu.library.opengl.MTGLSurfaceView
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

}
