/*
 * Adapts the generic c_2 base for the bokeh tool by supplying a BokehScrawlGroup built from the
 * base's c field. It also routes touch input either to k or to a, depending on whether k is shown.
 * updateBitmaps gives the filtered bitmap to d as the body mask before passing the original bitmap
 * to the base.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh

import android.content.Context
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.d.a_2
import com.meitu.library.opengl.h.c_2
import com.meitu.library.opengl.listener.b_2
import com.meitu.library.opengl.widget.UpShowView

class BokehGLSurface : c_2<BokehScrawlGroup> {

    /**
     * This constructor passes a null callback to the base.
     */
    constructor(
            context: Context,
            surfaceView: MTGLSurfaceView,
            upShowView: UpShowView
    ) : super(context, surfaceView, upShowView, null)

    constructor(
            context: Context,
            surfaceView: MTGLSurfaceView,
            upShowView: UpShowView,
            callback: a_2?
    ) : super(context, surfaceView, upShowView, callback)

    override fun v(): BokehScrawlGroup {
        return BokehScrawlGroup(c)
    }

    /**
     * After the base setup runs, e becomes k's touch listener when k is shown. Otherwise e, if
     * present, gets a(null) and is then set as a's gesture listener.
     */
    override fun i() {
        super.i()
        if (k.isShown) {
            k.setOnTouchListener(e)
        } else {
            if (this.e != null) {
                (this.e as b_2).a(null)
            }
            this.a.setGestureListener(this.e)
        }
    }

    /**
     * The mask is set before the original bitmap reaches the base's c.
     */
    fun updateBitmaps(originBitmap: NativeBitmap?, filterBitmap: NativeBitmap?) {
        d.setBodyMask(filterBitmap)
        super.c(originBitmap)
    }

}
