/*
 * Wraps a separately built renderer object as a camera render stage, with instances made through
 * its Builder. The renderer field stays null until onInitGLResource creates it. Until then the
 * stage passes frames through, and parameter and camera changes do not reach that renderer.
 * Parameter updates are queued with queueEvent, while camera-facing changes are posted to
 * TaskDispatcher.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.render.a_2;

public class DarkCornerRenderer extends RenderStage {

    private final DarkCornerStage renderStage = new DarkCornerStage();
    @Nullable
    private a_2 renderer;

    @WorkerThread
    void setParameter(String parameter) {
        if (renderer != null) {
            queueEvent(() -> renderer.a(parameter));
        }
    }

    @Override
    public b_3 getRenderStage() {
        return renderStage;
    }

    @Override
    public void onInitGLResource() {
        // The new renderer is given the stage's current enabled flag right after it is created.
        super.onInitGLResource();
        renderer = new a_2();
        renderer.a();
        renderer.a(isRenderEnabled());
    }

    private DarkCornerRenderer(Builder builder) {
        super(builder.context, builder.cameraInput, builder.renderConfig, builder.enabled);
    }

    public class DarkCornerStage implements b_3 {

        @Override
        public int a(int inputTexture, int surfaceWidth, int outputTexture, int surfaceHeight, int externalInputTexture, int viewID) {
            // Before GL init the output texture is returned as it is; otherwise the arguments are
            // reordered to (input, output, width, height) for the renderer.
            if (renderer == null) {
                return outputTexture;
            }
            return renderer.renderToTexture(inputTexture, outputTexture, surfaceWidth, surfaceHeight, externalInputTexture, viewID);
        }

        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }

        @Override
        public String a() {
            return "MTDarkCornerRenderer";
        }

        @Override
        public String b() {
            return "MTDarkCornerRenderer";
        }

        @Override
        public String toString() {
            return "MTDarkCornerRenderer";
        }
    }

    /**
     * 建造者模式
     * 建造一个DarkCornerRenderer
     */
    public static class Builder {
        private Context context;
        private e_2 cameraInput;
        private com.meitu.library.renderer.gl.engine.EglEngine renderConfig;
        /**
         * The stage starts disabled unless setEnabled(true) is called before build.
         */
        private boolean enabled = false;

        public Builder(Context context, e_2 cameraInput, com.meitu.library.renderer.gl.engine.EglEngine glAsyncHandlerWrapper) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.renderConfig = glAsyncHandlerWrapper;
        }

        public DarkCornerRenderer build() {
            return new DarkCornerRenderer(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * 设置是否前置摄像头
     *
     * @param frontCamera 是否前置摄像头
     */
    @Override
    public void setFrontCamera(boolean frontCamera) {
        super.setFrontCamera(frontCamera);
        // The base class records the flag at once, while the renderer update is posted. The task
        // reads the field into a local, so the null check and the call use the same object. If no
        // renderer exists yet, the change reaches only the base class.
        TaskDispatcher.getInstance().post(() -> {
            a_2 renderer = this.renderer;
            if (renderer != null) {
                renderer.a(frontCamera);
            }
        });
    }

}
