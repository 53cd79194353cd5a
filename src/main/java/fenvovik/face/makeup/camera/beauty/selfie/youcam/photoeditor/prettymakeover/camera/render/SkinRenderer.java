package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;

import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderer.gl.engine.EglEngine;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

/**
 * The focus-blur stage of the preview. The preview has no blur renderer of its own, so the stage
 * passes frames through; the blur of a taken photo is applied when the photo is processed
 * (BlurProcessor.filmFocus), from the same setting.
 */
public class SkinRenderer extends RenderStage {

    private final SkinStage stage = new SkinStage();

    private SkinRenderer(Builder builder) {
        super(builder.context, builder.cameraInput, builder.renderConfig, builder.enabled);
    }

    @Override
    public b_3 getRenderStage() {
        return stage;
    }

    public class SkinStage implements b_3 {

        @Override
        public int a(int inputTexture, int surfaceWidth, int outputTexture, int surfaceHeight, int externalInputTexture, int viewID) {
            return outputTexture;
        }

        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }

        @Override
        public String a() {
            return "MTSkinRenderer";
        }

        @Override
        public String b() {
            return "MTSkinRenderer";
        }

        @Override
        public String toString() {
            return "MTSkinRenderer";
        }
    }

    public static class Builder {
        private final Context context;
        private final e_2 cameraInput;
        private final EglEngine renderConfig;
        private boolean enabled = false;

        public Builder(Context context, e_2 cameraInput, EglEngine renderConfig) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.renderConfig = renderConfig;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public SkinRenderer build() {
            return new SkinRenderer(this);
        }
    }
}
