/*
 * Draws the body mask in two passes over one target: the shared BlurTextureTune pass with replace
 * blending, then its own body_mask_channel_f program under subtraction. Additive GL_ONE, GL_ONE
 * blending is left active afterwards.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import android.content.Context;
import android.opengl.GLES20;

import com.meitu.library.opengl.tune.f;

import java.nio.FloatBuffer;

public class BodyMaskGroup extends f {

    private BlurTextureTune blurTexture;

    public BodyMaskGroup(Context context, BlurTextureTune blurTune) {
        super(context, "base/common_v", "scrawl/body_mask_channel_f");
        this.blurTexture = blurTune;
    }

    @Override
    public void a(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        if (null != blurTexture) {
            blurTexture.a(textureId, vertexBuffer, textureBuffer);
        }

        GLES20.glBlendEquation(GLES20.GL_FUNC_SUBTRACT);
        // Subtract gives source minus destination for RGB, so 0.9 drawn over 0.6 leaves 0.3, while
        // the alpha factors ONE, ZERO keep only the source alpha.
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glUseProgram(b);
        b(vertexBuffer);
        f();
        e();
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);  // 恢复blend方程
    }

    @Override
    protected void m() {
        super.m();
    }
}
