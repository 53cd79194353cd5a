package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.controller;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tune.BaseTuneGroup;

/**
 * Shows one processed picture on the GL surface, with hold-to-compare against the picture it
 * started from: f() prepares it, setBitmap() puts a result in, w() draws, A()/B() show the
 * original / the result, and getResultBitmap() hands the result back.
 */
public class SampleGLTool {

    private final Context context;
    private final MTGLSurfaceView surfaceView;
    private NativeBitmap resultBitmap;
    private BaseTuneGroup.ShowMode showMode = BaseTuneGroup.ShowMode.SHOW_REDRAW;
    private boolean showingOriginal;

    public SampleGLTool(Context context, MTGLSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    /** Prepares the surface for drawing. */
    public void f() {
        showingOriginal = false;
    }

    public void setShowMode(BaseTuneGroup.ShowMode showMode) {
        this.showMode = showMode;
    }

    public BaseTuneGroup.ShowMode getShowMode() {
        return showMode;
    }

    /** The picture to show; recycleOld frees the one before it. */
    public void setBitmap(NativeBitmap bitmap, boolean recycleOld) {
        if (recycleOld && resultBitmap != null && resultBitmap != bitmap && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = bitmap;
    }

    public NativeBitmap getResultBitmap() {
        return resultBitmap;
    }

    /** Draws the current picture. */
    public void w() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    /** Shows the original while the compare button is held. */
    public void A() {
        showingOriginal = true;
        w();
    }

    /** Back to the result. */
    public void B() {
        showingOriginal = false;
        w();
    }

    public boolean isShowingOriginal() {
        return showingOriginal;
    }
}
