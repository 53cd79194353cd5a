/*
 * Renders a chosen color onto a NativeBitmap off the caller's thread and passes the result to the
 * view. A pooled worker builds a ColorsGLSurface the size of the source, then blocks on a latch.
 * Two GL events are queued: the first loads the bitmap, and the second releases the texture and
 * requests a render whose callback hands the result to the view and counts the latch down. The
 * surface is stopped only after that callback fires.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import android.graphics.Bitmap
import com.android.component.mvp.presenter.base.BasePresenter
import com.lanvaria.library.common.util.ThreadPools
import com.meitu.core.types.NativeBitmap
import com.meitu.render.b_2
import java.util.concurrent.CountDownLatch
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLThread

class ColorsPresenterImpl : BasePresenter<ColorView>() {

    /**
     * Process input NativeBitmap with selected color recipe.
     */
    fun processBitmap(oriBitmap: NativeBitmap, colorBean: ColorBean) {
        // processorOnce blocks until rendering ends, so it runs on the pool rather than the
        // caller's thread.
        ThreadPools.getExecutor().execute {
            // A recycled source returns here before any surface is made, so the view gets no
            // callback.
            if (oriBitmap.isRecycled) {
                return@execute
            }

            val render = b_2()
            val surfaceView = ColorsGLSurface(oriBitmap.width, oriBitmap.height, render, colorBean)
            processorOnce(surfaceView, oriBitmap)
        }
    }

    private class GlProcessCallback(private val glSurface: ColorsGLSurface, private val bitmap: NativeBitmap) : GLThread.EventCallback {
        /**
         * The success flag is ignored, so the bitmap is loaded whatever the outcome.
         */
        override fun onEventDone(success: Boolean) {
            // Load the source image into the surface.
            glSurface.setBitmap(bitmap.image, true)
        }
    }

    /**
     * Blocks the calling thread until the effect has been rendered, so it must be called
     * from a background thread to avoid ANR.
     */
    private fun processorOnce(glSurface: ColorsGLSurface, bitmap: NativeBitmap) {
        // Block current thread for result.
        val waitress = CountDownLatch(1)

        // The load event is queued before the render event so the render works on the loaded
        // image.
        glSurface.queueEvent(GlProcessCallback(glSurface, bitmap))
        glSurface.queueEvent(object : GLThread.EventCallback {
            override fun onEventDone(success: Boolean) {
                glSurface.releaseTexture()
                glSurface.requestRenderWithCallback(object : GLRenderer.ResultCallback {
                    override fun onResult(result: Bitmap?) {
                        // A null result leaves the view unchanged, but the latch still counts down
                        // so the worker can continue.
                        if (result != null) {
                            getView().displayEffectBitmap(NativeBitmap.createBitmap(result))
                        }
                        waitress.countDown()
                    }
                })
            }
        })

        waitress.await()
        // The surface is stopped only after the result has been delivered.
        glSurface.requestStop()
    }
}
