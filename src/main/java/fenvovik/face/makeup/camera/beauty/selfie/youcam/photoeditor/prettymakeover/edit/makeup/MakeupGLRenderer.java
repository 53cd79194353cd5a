/*
 * Connects an ArKernelTuneGroup to a GL surface view. The constructor hands the group the kernel
 * and registers this renderer as its bitmap callback. onBitmapReady then forwards each captured
 * frame to the part renderer set through setPartRenderer, which the group also queries for its
 * pass count. State save and restore go straight to the group.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;

public class MakeupGLRenderer extends d_2<ArKernelTuneGroup> implements ArKernelTuneGroup.BitmapCallback {

    private BitmapCallback partRenderer;

    public MakeupGLRenderer(Context context, MTGLSurfaceView glSurfaceView, ArKernel kernel) {
        super(context, glSurfaceView, null);
        d.setArKernel(kernel);
        d.setBitmapCallback(this);
    }

    /**
     * Sets a one-frame skip on the group after the base B(), so the next frame draws no kernel
     * passes and delivers no bitmap.
     */
    @Override
    public void B() {
        super.B();
        d.setSkipRender(true);
    }

    /**
     * The same object is handed to the group, which reads its pass count, and kept here to receive
     * captured bitmaps in onBitmapReady.
     */
    public void setPartRenderer(BitmapCallback partRenderer) {
        this.partRenderer = partRenderer;
        d.setPartRenderer(partRenderer);
    }

    @Override
    protected ArKernelTuneGroup v() {
        return new ArKernelTuneGroup(c);
    }

    @Override
    public void w() {
        super.w();
    }

    public void saveState(Bundle bundle) {
        d.saveState(bundle);
    }

    public void restoreState(@NonNull Bundle bundle) {
        d.restoreState(bundle);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        BitmapCallback partRenderer = this.partRenderer;
        if (partRenderer != null) {
            partRenderer.onBitmapReady(bitmap);
        }
    }
}
