/*
 * Keeps the blur brush's GL layers in numbered stages: STAGE_BASE is fed from N, STAGE_ERASE from
 * the blurred texture, STAGE_COMPOSITE collects brush strokes, and each step index from
 * getCurrentFboIndex gets a merged result. setMaskBitmaps loads three textures and refills the
 * first two stages through K. L paints strokes and merges them into the current step, and
 * runWithCallback subtracts the body mask and commits the step. Each of these ends in f, which
 * mixes the layers for output, whenever d accepts the index.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.tune.c_2;
import com.meitu.library.opengl.tune.d_2;
import com.meitu.library.opengl.tune.w;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlurScrawlGroup extends AbsBaseScrawlGroup {

    /**
     * Stages run from 1 to 3 and STAGE_OUTPUT is 4; the parent receives 3, 6 and 4.
     */
    protected static final int STAGE_BASE = 1;
    protected static final int STAGE_ERASE = STAGE_BASE + 1;
    protected static final int STAGE_COMPOSITE = STAGE_ERASE + 1;
    protected static final int TEXTURE_COUNT = 6;
    protected static final int STAGE_COUNT = STAGE_COMPOSITE;
    protected static final int STAGE_OUTPUT = STAGE_COUNT + 1;

    private BodyMaskGroup bodyMaskGroup;
    private w blendTune;
    private c_2 brushTune;
    private d_2 compositeTune;
    /**
     * Set by drawStroke; runWithCallback merges STAGE_COMPOSITE into the step only when this is
     * true.
     */
    private boolean hasDrawn = false;
    private int secondaryTextureId = 0;  /* blurred image */
    private int tertiaryTextureId = 0;  /* body mask image */

    public BlurScrawlGroup(Context context) {
        super(context, STAGE_COUNT, TEXTURE_COUNT, STAGE_OUTPUT);
        blendTune = new w(context);
        brushTune = new c_2(context);
        compositeTune = new d_2(context);
        // Registered below and also shared with bodyMaskGroup for its first pass.
        BlurTextureTune textureTune = new BlurTextureTune(context);
        bodyMaskGroup = new BodyMaskGroup(context, textureTune);

        a(blendTune);
        a(brushTune);
        a(compositeTune);
        a(bodyMaskGroup);
        a(textureTune);
    }

    @Override
    protected void D() {
        a(new int[]{});
    }

    @Override
    public void a(AbsBaseScrawlGroup.ScrawlMode mode) {
        super.a(mode);
        if (mode == AbsBaseScrawlGroup.ScrawlMode.R_CHANNEL_SCRAWL) {
            brushTune.v();
        } else if (mode == AbsBaseScrawlGroup.ScrawlMode.G_CHANNEL_SCRAWL) {
            brushTune.u();
        } else if (mode == AbsBaseScrawlGroup.ScrawlMode.ERASER) {
            brushTune.t();
        }
    }

    @Override
    public void a(boolean show) {
        // Both indices are read now, outside the lambda, so it acts on the step current at this
        // call; a current index of -1 falls back to D.
        int showId = P.getNextFboIndex();
        int fboIndex = P.getCurrentFboIndex();
        a(()->{
            if (-1 == fboIndex) {
                D();
            } else {
                if (show) {
                    a(new int[]{});
                } else {
                    c(STAGE_COMPOSITE);
                    G.a(A[fboIndex], x_2, y, true);
                    c(showId);
                    G.a(A[fboIndex], x_2, y, true);
                }
            }
        });
    }

    @Override
    protected void a(short[] indices) {
        brushTune.a(indices);
    }

    @Override
    protected void K() {
        c(STAGE_BASE);
        G.a(N, x_2, y, true);

        c(STAGE_ERASE);
        G.a(secondaryTextureId, x_2, y, true);
    }

    @Override
    protected void L() {
        // Strokes and merging need d to accept the index; J runs either way.
        int fboIndex = P.getCurrentFboIndex();

        if (d(fboIndex)) {
            c(STAGE_COMPOSITE);
            // 这里在STAGE_COMPOSITE中绘制笔刷
            // 绘制blend区域(模糊区域)
            drawStroke();
            drawMaskedLayer(fboIndex);
            f(fboIndex);
        }
        J();
    }

    private void drawStroke() {
        if (!brushTune.s()) {
            return;
        }
        hasDrawn = true;
        // 橡皮擦使用反向减法, 其他模式使用加法
        if (AbsBaseScrawlGroup.ScrawlMode.ERASER == J) {
            // With GL_ONE, GL_ONE factors, reverse subtract gives destination minus brush and add
            // gives their sum: a mask of 0.8 under a 0.3 brush becomes 0.5 when erasing, or 1.1
            // clamped to 1.0 in a normalized buffer when painting.
            GLES20.glBlendEquation(GLES20.GL_FUNC_REVERSE_SUBTRACT);
        } else {
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        if (null != K && null != L) {
            brushTune.a(M, K, L);
            brushTune.r();
        }
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);  // 使用原始的混合因子
        // Only the eraser switched away from add, so only it restores the equation.
        if (AbsBaseScrawlGroup.ScrawlMode.ERASER == J) {
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);  // 恢复blend方程
        }
    }

    private void drawMaskedLayer(int fboIndex) {
        // The eraser passes only the composite layer to G.a under the step index; other modes go
        // through compositeTune first, then pass the step layer back to G.a under STAGE_COMPOSITE.
        if (AbsBaseScrawlGroup.ScrawlMode.ERASER == J) {
            c(fboIndex);
            G.a(A[STAGE_COMPOSITE], x_2, y, true);
        } else {
            c(fboIndex);
            compositeTune.a(A[STAGE_COMPOSITE], x_2, y);

            c(STAGE_COMPOSITE);
            G.a(A[fboIndex], x_2, y, true);
        }
    }

    private void drawBodyMask(int fboIndex) {
        c(fboIndex);
        if (bodyMaskGroup != null) {
            bodyMaskGroup.a(tertiaryTextureId, x_2, y);
        }
    }

    private Bitmap readFboBitmap(int fboIndex) {
        int width = this.j_2;
        if (width != 0) {
            int height = this.k_2;
            if (height != 0) {
                // Four bytes per pixel suit the GL_RGBA, GL_UNSIGNED_BYTE read, so 100 by 50
                // pixels need 20000 bytes; a zero width or height returns null.
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).rewind();
                ((Buffer) buffer).position(0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, z[fboIndex]);
                GLES20.glReadPixels(0, 0, this.j_2, this.k_2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                Bitmap bitmap = Bitmap.createBitmap(D, E, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                ((Buffer) buffer).position(0);
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public void N() {
        super.N();
        a(this::D);
    }

    @Override
    public void a(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        super.a(textureId, vertexBuffer, textureBuffer);
        // Zero is the initial id and is never a generated GL name, so w runs until setMaskBitmaps
        // has set both textures.
        if (N == 0 || secondaryTextureId == 0) {
            w();
        } else {
            q();
            F();
        }
    }

    @Override
    protected void k() {
        super.k();

        com.meitu.library.opengl.utils.d_2.a(secondaryTextureId);
        com.meitu.library.opengl.utils.d_2.a(tertiaryTextureId);
    }

    public void setMaskBitmaps(Bitmap macro, Bitmap image, Bitmap mask, boolean recycleWhenDone) {
        if (null == macro || macro.isRecycled()
                || null == image || image.isRecycled()) {
            return;
        }

        b(() -> {
            // For each of the three ids, the old value goes to d_2.a(int) before the id is
            // replaced from the new bitmap.
            N = com.meitu.library.opengl.utils.d_2.a(N);
            N = com.meitu.library.opengl.utils.d_2.a(macro, recycleWhenDone);
            secondaryTextureId = com.meitu.library.opengl.utils.d_2.a(secondaryTextureId);
            secondaryTextureId = com.meitu.library.opengl.utils.d_2.a(image, recycleWhenDone);
            tertiaryTextureId = com.meitu.library.opengl.utils.d_2.a(tertiaryTextureId);
            tertiaryTextureId = com.meitu.library.opengl.utils.d_2.a(mask, recycleWhenDone);
            // K refills the base and erase stages from the new textures, and f re-mixes when d
            // accepts the current step.
            K();

            int fboIndex = P.getCurrentFboIndex();
            if (d(fboIndex)) {
                f(fboIndex);
            }
        });
    }

    public void runWithCallback(BlurScrawlController.OnFinishCallback callback) {
        a(()->{
            int fboIndex = P.getCurrentFboIndex();

            if (d(fboIndex)) {
                /*
                 * 合成到当前步骤, 再将结果拷贝回STAGE_COMPOSITE
                 */
                drawBodyMask(fboIndex);

                c(fboIndex);
                if (hasDrawn) {
                    compositeTune.a(A[STAGE_COMPOSITE], x_2, y);
                }
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);  // 还原到默认混合函数
                c(STAGE_COMPOSITE);
                compositeTune.a(A[fboIndex], x_2, y);
                f(fboIndex);
            }

            // Fires after the drawing whether or not d accepted the index; a null callback is
            // skipped.
            if (null != callback) {
                callback.onFinish();
            }
        });
    }

    @Override
    public void e(int stepsCount) {
        // One more than the count: 5 steps give 6.
        C = stepsCount + 1;
    }

    @Override
    protected void f(int stepIndex) {
        // blendTune takes F, STAGE_BASE, STAGE_ERASE and the given step, and draws under index 0.
        c(0);
        blendTune.a(F, A[STAGE_BASE], A[STAGE_ERASE], A[stepIndex], x_2, y);
    }

}
