/*
 * Runs a face-beautify render over a native bitmap and blocks the calling thread until it
 * finishes. beautify wraps the bitmap, the renderer proxy and the face data in a
 * BitmapFaceRenderer. runBeautySurface then drives that task: it queues a texture-release event,
 * starts loading with a one-count latch, waits on the latch and asks the task to stop.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import java.util.concurrent.CountDownLatch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render.BitmapFaceRenderer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facerender.FaceRenderTask;

public class BeautyProcessor2 {
    private static final String TAG = "FilterBeautyProcessor";
    /**
     * 需要被美化的bitmap
     */
    public static void beautify(NativeBitmap oriBitmap, FaceData faceData, BeautyRendererProxy proxy) {
        // A null bitmap is only logged, and the method returns without building a renderer.
        if (oriBitmap == null) {
            com.lanvaria.library.common.util.Logger.d(TAG, "doBeautyOnCamera error oriBitmap is null ? .");
            return;
        }
        com.lanvaria.library.common.util.Logger.d(TAG, "doBeautyOnCamera start.");
        // A count of one means a single countDown releases the wait in runBeautySurface; the latch
        // is handed only to loadImage.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        BitmapFaceRenderer surface = new BitmapFaceRenderer(oriBitmap, proxy, faceData);
        // The call is synchronous: it returns only after the latch is counted down and requestStop
        // has been called.
        runBeautySurface(surface, countDownLatch);
        com.lanvaria.library.common.util.Logger.d(TAG, "doBeautyOnCamera end.");
    }

    /**
     * The parameter is declared as the FaceRenderTask type, so any such task can be driven here,
     * not only the bitmap renderer built in beautify.
     */
    private static void runBeautySurface(FaceRenderTask baseRTEffectGLSurfce, CountDownLatch countDownLatch) {
        if (baseRTEffectGLSurfce == null) {
            com.lanvaria.library.common.util.Logger.d(TAG, "doBeautyByRTEffectSurface error baseRTEffectGLSurfce is null ? .");
            return;
        }

        // Queued on the GL thread: the intermediate texture is released.
        baseRTEffectGLSurfce.queueEvent(EventCallback -> {
            baseRTEffectGLSurfce.releaseTexture();
            com.lanvaria.library.common.util.Logger.d(TAG, "removeMiddleTexture end.");

        });
        //完成美化
        baseRTEffectGLSurfce.loadImage(countDownLatch);
        com.lanvaria.library.common.util.Logger.d(TAG, "doBeauty begin.");
        // Blocks until the latch reaches zero; nothing else in this method counts it down, so a
        // task that never does so holds the caller here indefinitely.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        com.lanvaria.library.common.util.Logger.d(TAG, "doBeauty end.");
        // Runs on both paths out of the wait, including after an interrupt, so the task is asked
        // to stop even when the wait was cut short.
        baseRTEffectGLSurfce.requestStop();
        com.lanvaria.library.common.util.Logger.d(TAG, "beautySurface onDestroy.");
    }
}
