/*
 * Renders makeup through an ArKernel inside a tune group and reads each result back as a Bitmap.
 * On each frame, a(...) either shows the original in SHOW_ORI mode or, unless a one-frame skip is
 * pending, does three things: it calls drawOverlays, runs the kernel once per face count reported
 * by the part renderer while swapping slots 1 and 2 between passes, and hands a pixel readback to
 * the bitmap callback. The kernel is initialised in m() and released in k(). setArKernel must come
 * before those calls and before saveState or restoreState.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanvaria.library.common.util.Logger;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.tune.e_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeupLayerSelector;

public class ArKernelTuneGroup extends e_2 {
    private static final String TAG = "ARKernelGroup";


    private ArKernel arKernel;
    private fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback partRenderer;
    /**
     * Volatile so that a write from another thread, such as MakeupGLRenderer.B, is seen by the
     * thread running a(). It skips a single frame and is cleared there.
     */
    private volatile boolean skipRender;
    private BitmapCallback bitmapCallback;

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public ArKernelTuneGroup(Context context) {
        super(context, 3);
    }

    /**
     * Reads the j_2 by k_2 area back as RGBA into a new ARGB_8888 bitmap. glFinish first makes
     * sure every queued draw has completed before the pixels are read.
     */
    private Bitmap captureBitmap() {
        GLES20.glFinish();
        // Four bytes per pixel, matching GL_RGBA with GL_UNSIGNED_BYTE; for example, 1080 by 1440
        // needs 6,220,800 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(j_2 * k_2 * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        buffer.position(0);
        c(0);
        GLES20.glReadPixels(0, 0, j_2, k_2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(j_2, k_2, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        buffer.position(0);
        A();
        return bitmap;
    }

    private void drawOverlays() {
        c(1);
        G.a(F, x_2, y, true);
        A();
        c(2);
        G.a(F, x_2, y, true);
        A();
    }

    /**
     * Swaps slots 1 and 2 of both z and A, so the next kernel pass receives them in the opposite
     * order. After two swaps they are back where they started.
     */
    public void swapBuffers() {
        int temp = z[1];
        z[1] = z[2];
        z[2] = temp;

        temp = A[1];
        A[1] = A[2];
        A[2] = temp;
    }

    public void setSkipRender(boolean skipRender) {
        this.skipRender = skipRender;
    }

    /**
     * Counted down once in m(), inside finally, so any thread awaiting initialisation is released
     * even if the kernel's init throws.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Releases the kernel after the base teardown, then enables blending. Colour is blended as
     * source alpha over one minus source alpha, while GL_ONE, GL_ZERO makes the written alpha
     * equal to the source alpha.
     */
    @Override
    protected void k() {
        super.k();
        if (arKernel != null) {
            arKernel.release();
            Logger.d(TAG, "onDestroy....");
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
    }

    @Override
    protected void m() {
        super.m();
        try {
            if (arKernel != null) {
                arKernel.init();
                Logger.d(TAG, "onInit....");
            }
        } catch (Throwable e) {
            Logger.logException(TAG, e);
        } finally {
            initLatch.countDown();
        }
    }
    /**
     * A() runs before the base y(), so it also follows every frame that a() draws outside
     * SHOW_ORI.
     */
    @Override
    protected void y() {
        A();
        super.y();
    }

    public void setPartRenderer(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback partRenderer) {
        this.partRenderer = partRenderer;
    }

    public void setBitmapCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    public void setArKernel(ArKernel arKernel) {
        this.arKernel = arKernel;
    }

    /**
     * arKernel is dereferenced without a check, so setArKernel must be called first; saveState has
     * the same requirement.
     */
    public void restoreState(@NonNull Bundle bundle) {
        arKernel.onCreate(new com.meitu.library.camera.a_2(a), bundle);
    }

    public void saveState(@NonNull Bundle bundle) {
        arKernel.onSaveInstanceState(new com.meitu.library.camera.a_2(a), bundle);
    }

    /**
     * In SHOW_ORI mode the frame calls w() and returns without y(). Otherwise the frame either
     * renders or consumes a pending skip, and y() ends it.
     */
    @Override
    public void a(int texture, FloatBuffer cacheMIn, FloatBuffer cache2D) {
        super.a(texture, cacheMIn, cache2D);
        q();
        if (t_2 == BaseTuneGroup.ShowMode.SHOW_ORI) {
            w();
        } else {
            if (!skipRender) {
                if (arKernel != null) {
                    drawOverlays();
                    // Read into a local once so that a concurrent setPartRenderer cannot swap it
                    // between the null check and its use.
                    fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback partRenderer = this.partRenderer;
                    if (partRenderer != null) {
                        // Treated as a pass count: one kernel render per face index, and none when
                        // the value is zero or less.
                        int selectCount = partRenderer.getMode();
                        if (selectCount > 0) {
                            int result = 0;
                            for (int i = 0; i < selectCount; i++) {
                                MakeupLayerSelector.selectFace(i);
                                // Only the last pass's result is drawn. With a count of 2, the
                                // first pass gets z[1], z[2] and the second, after the swap, gets
                                // the former z[2], z[1].
                                result = arKernel.render(z[1], z[2], A[1], A[2], j_2, k_2);
                                swapBuffers();
                            }

                            c(0);
                            G.a(result, x_2, y, true);
                        }
                    }
                }
                BitmapCallback bitmapCallback = this.bitmapCallback;
                if (bitmapCallback != null) {
                    // Runs even when arKernel is null or the pass count is zero, so the callback
                    // still receives a frame.
                    bitmapCallback.onBitmapReady(captureBitmap());
                }
            } else {
                // The skip consumes only this frame, with no rendering or capture; the next frame
                // renders normally.
                skipRender = false;
            }
            y();
        }
    }
}
