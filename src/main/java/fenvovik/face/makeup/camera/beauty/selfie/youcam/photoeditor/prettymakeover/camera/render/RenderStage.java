package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;

import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderer.gl.engine.EglEngine;
import com.meitu.library.c.a.o.c.d_2;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

/**
 * A camera render plugin: one stage of the preview render chain. Subclasses give the stage that
 * draws (getRenderStage) and may override the GL lifecycle hooks. The stage draws only while it is
 * enabled.
 */
public abstract class RenderStage extends BaseRenderNode implements com.meitu.library.camera.i.i.q {
    private volatile boolean renderEnabled;
    private volatile boolean frontCamera;
    private volatile MTFaceData faceData;
    /** Whether the loaded effect changes the picture; stages that load effects set it. */
    protected volatile boolean effectActive;

    public RenderStage(Context context, e_2 cameraInput, EglEngine renderConfig, boolean enabled) {
        this.renderEnabled = enabled;
    }

    public abstract b_3 getRenderStage();

    /** Called on the render thread once the GL context exists. */
    public void onInitGLResource() {
    }

    /** Called on the render thread before the GL context goes away. */
    public void onReleaseGLResource() {
    }

    /** Called when the render configuration changes (preview size, rotation). */
    public void onConfigUpdate(d_2 config) {
    }

    /** The camera's node calls: its render engine initialises, updates and releases the stage. */
    @Override
    public void a(d_2 renderData) {
        onConfigUpdate(renderData);
    }

    @Override
    public void initialize() {
        onInitGLResource();
    }

    @Override
    public void release() {
        onReleaseGLResource();
    }

    /** Whether the stage must also run on the final (result) pass. */
    public boolean needsResultPass() {
        return false;
    }

    /** Latest detected faces, for stages that follow faces. */
    public void updateFaceData(MTFaceData faceData) {
        this.faceData = faceData;
    }

    /** Runs the task after the tasks posted before it, off the caller's thread. */
    public void queueEvent(Runnable task) {
        TaskDispatcher.getInstance().post(task);
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isRenderEnabled() {
        return renderEnabled;
    }

    public void setRenderEnabled(boolean enabled) {
        this.renderEnabled = enabled;
    }
}
