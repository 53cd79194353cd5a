package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar;

import android.content.Context;
import android.os.Bundle;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupDataProvider;

/**
 * The makeup kernel of the editor and the beauty tools. It reads the makeup to draw (parameters,
 * faces) from its data provider and draws on the image it is given, one render pass per call.
 * No AR drawing engine is present, so a pass draws nothing and reports the input framebuffer as
 * the result; the owners then keep their input as it is.
 */
public class ArKernel {
    private static final String STATE_PREFIX = "ArKernel.";
    private MakeupDataProvider dataProvider;
    private NativeBitmap image;
    private boolean paused;

    public ArKernel(Context context) {
    }

    public void setDataProvider(MakeupDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public MakeupDataProvider getDataProvider() {
        return dataProvider;
    }

    /** The image the makeup is drawn on. */
    public void setBitmap(NativeBitmap image) {
        this.image = image;
    }

    /** Restores what onSaveInstanceState stored (whether the kernel was paused). */
    public void onCreate(com.meitu.library.camera.a_2 owner, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            paused = savedInstanceState.getBoolean(STATE_PREFIX + "paused", false);
        }
    }

    public void onSaveInstanceState(com.meitu.library.camera.a_2 owner, Bundle outState) {
        if (outState != null) {
            outState.putBoolean(STATE_PREFIX + "paused", paused);
        }
    }

    /** Called on the GL thread before the first pass. */
    public void init() {
        paused = false;
    }

    /** Stops drawing until init is called again. */
    public void pause() {
        paused = true;
    }

    /**
     * One pass from the source texture/framebuffer into the destination ones. Returns the
     * framebuffer that holds the result: dstFramebuffer after drawing, srcFramebuffer when
     * nothing was drawn.
     */
    public int render(int srcTexture, int dstTexture, int srcFramebuffer, int dstFramebuffer, int width, int height) {
        return srcFramebuffer;
    }

    /** Called on the GL thread when the kernel is no longer used. */
    public void release() {
    }
}
