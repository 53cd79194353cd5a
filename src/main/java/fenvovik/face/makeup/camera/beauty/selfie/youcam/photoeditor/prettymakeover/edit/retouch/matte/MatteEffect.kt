/*
 * Runs a glow or matte brush effect twice over a NativeBitmap on an offscreen GL surface, away
 * from the calling thread. effectBrush builds one MatteGLSurface on a pool thread and chains two
 * processBitmapPass calls. Each call queues one event that loads the bitmap and another that
 * renders it and returns a new NativeBitmap. The pool thread then waits on a semaphore and stops
 * the surface.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import com.lanvaria.library.common.callback.NativeBitmapCallback
import com.lanvaria.library.common.util.ThreadPools
import com.meitu.core.types.NativeBitmap
import com.meitu.render.MTBrushRender
import android.graphics.Bitmap
import java.util.concurrent.Semaphore
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLThread
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer

fun effectBrush(oriBitmap: NativeBitmap, isHighLight: Boolean, callback: NativeBitmapCallback) {
    ThreadPools.getExecutor().execute(object : Runnable{
        override fun run() {
            // If the bitmap was recycled before the task runs, the work ends silently and the
            // callback is never called.
            if (oriBitmap.isRecycled) return
            // The semaphore starts with no permits, so the acquire below blocks until the second
            // pass releases one.
            var semaphore =  Semaphore(0)
            var render = MTBrushRender()
            var glSurface = MatteGLSurface(if(isHighLight) MTBrushRender.BrushType.Brush_Glow else MTBrushRender.BrushType.Brush_Matte,
                    oriBitmap.width, oriBitmap.height, render)
            // The brush is applied twice; the second pass works on the first pass's result
            val copy = oriBitmap.copy()
            processBitmapPass(glSurface, copy, semaphore, object : NativeBitmapCallback{
                override fun onBitmapReady(bitmap: NativeBitmap) {
                    // Only the copy is recycled, after the first pass returns, so the caller's
                    // oriBitmap itself is never recycled here.
                    copy.recycle()
                    val firstPass = bitmap
                    processBitmapPass(glSurface, bitmap, semaphore, object : NativeBitmapCallback {
                        override fun onBitmapReady(bitmap: NativeBitmap) {
                            firstPass.recycle()
                            callback.onBitmapReady(bitmap)
                            // The permit is released after the caller's callback returns, so
                            // stopping the surface also waits for that callback.
                            semaphore.release()
                        }

                    })
                }
            })
            // Wait for both passes before stopping the GL surface
            semaphore.acquire()
            glSurface.requestStop()
        }
    })

}

private fun processBitmapPass(glSurface: MatteGLSurface,
                              oriBitmap: NativeBitmap, semaphore: Semaphore,
                              callback: NativeBitmapCallback) {
    glSurface.queueEvent(object : GLThread.EventCallback{
        override fun onEventDone(result: Boolean) {
            glSurface.setBitmap(oriBitmap.image, false)
        }
    })
    // This event is queued after the load event, and the rendered Android Bitmap is wrapped into a
    // new NativeBitmap for the callback.
    glSurface.queueEvent(object : GLThread.EventCallback{
        override fun onEventDone(result: Boolean) {
            glSurface.releaseTexture()
            glSurface.requestRenderWithCallback(object : GLRenderer.ResultCallback{
                override fun onResult(bitmap: Bitmap) {
                    var bitmap = NativeBitmap.createBitmap(bitmap)
                    callback.onBitmapReady(bitmap)
                }
            })
        }
    })


}
