/*
 * Keeps brush strokes and masks in framebuffer layers. After each change it calls c(0) and has
 * blurAreaTune combine F with the current index's entry in A. Painting adds strokes through
 * scrawlTune with additive blending, and erasing runs eraseTune. Masks and bitmaps are drawn in by
 * textureTune inside lambdas passed to a(...). A frame runs q() then F(). F sends scrawl display
 * modes outside eraser mode to L(), which draws pending strokes and then calls J(), which reaches
 * I() or y().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.tune.TextureTune;
import com.meitu.library.opengl.utils.d_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BlurAreaTune;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.EraseTune;

public class BokehSmartScrawlGroup extends AbsBaseScrawlGroup {

    private static final int INPUT_COUNT = 2;
    private static final int LAYER_COUNT = 5;

    private int maskTextureId = 0;
    private int bitmapTextureId = 0;
    private BlurAreaTune blurAreaTune;
    private TextureTune textureTune;
    private final EraseTune eraseTune;

    protected ScrawlBrushTune scrawlTune;

    public BokehSmartScrawlGroup(Context context) {
        super(context, INPUT_COUNT, LAYER_COUNT, INPUT_COUNT);
        scrawlTune = new ScrawlBrushTune(context);
        a(scrawlTune);
        blurAreaTune = new BlurAreaTune(a);
        a(blurAreaTune);
        eraseTune = new EraseTune(a);
        a(eraseTune);
        textureTune = new TextureTune(a);
        a(textureTune);
    }

    /**
     * glFinish lets pending draws complete before the read. The buffer uses 4 bytes per pixel, so
     * 100 x 50 needs 20000 bytes, and the RGBA byte order copies straight into ARGB_8888. The
     * framebuffer stays bound afterwards.
     */
    private Bitmap readFboToBitmap(int fboID) {
        GLES20.glFinish();
        int size = j_2 * k_2;
        ByteBuffer mTempIntArray = ByteBuffer.allocateDirect(size * 4);
        mTempIntArray.order(ByteOrder.LITTLE_ENDIAN);
        mTempIntArray.rewind();
        mTempIntArray.position(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboID);

        GLES20.glReadPixels(0, 0, j_2, k_2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mTempIntArray);

        Bitmap bitmap = Bitmap.createBitmap(j_2, k_2, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(mTempIntArray);
        mTempIntArray.position(0);
        return bitmap;
    }

    @Override
    public void C() {
        R = new BokehScrawlAreaShowTune(a);
        a(R);
    }

    @Override
    protected void D() {
        a(new int[]{2});
    }


    @Override
    protected void F() {
        // Eraser mode always takes the base path, so L() runs only while painting in these two
        // display modes.
        if (J != ScrawlMode.ERASER
                && (t_2 == ShowMode.SHOW_SCRAWL || t_2 == ShowMode.SHOW_BLUR_AREA_AND_SCRAWL)) {
            L();
        } else {
            super.F();
        }
    }

    @Override
    protected void I() {
        if (R == null) {
            return;
        }
        // The overlay draws from A[0] and A[1] only when d() accepts the current index; otherwise
        // it falls back to y(), as J() does.
        if (d(P.getCurrentFboIndex())) {
            c(1);
            A();
            R.a(A[0], A[1], v, w);
        } else {
            y();
        }
    }

    @Override
    protected void J() {
        // SHOW_SCRAWL ends in y() after L() has drawn the strokes; only the combined mode reaches
        // I().
        if (t_2 == ShowMode.SHOW_BLUR_AREA_AND_SCRAWL && J != ScrawlMode.ERASER) {
            I();
        } else {
            y();
        }
    }

    @Override
    protected void L() {
        if (d(P.getCurrentFboIndex())) {

            drawScrawlToFbo();
        }
        J();
    }

    /**
     * Redraws the mask into the current index and reruns the blur pass; nothing happens when d()
     * rejects the index.
     */
    public void refreshTexture() {
        a(() -> {
            int fboIndex = P.getCurrentFboIndex();
            if (d(fboIndex)) {
                c(fboIndex);
                textureTune.a(maskTextureId, x_2, y);
                c(0);
                blurAreaTune.a(F, A[fboIndex], x_2, y);
            }
        });
    }

    protected void drawScrawlToFbo() {
        // Without brush data the method returns early, which skips the eraser merge as well.
        if (!scrawlTune.s()) {
            return;
        }
        c(1);
        readFboToBitmap(z[1]);
        // ONE, ONE adds each stroke onto existing values, clamped at 1: 0.5 plus 0.2 gives 0.7,
        // while 0.9 plus 0.2 stays 1.0.
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        if (K != null && L != null) {
            scrawlTune.a(M, K, L);
            scrawlTune.r();
        }
        // Restoring ONE, ZERO makes later passes overwrite instead of accumulate.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        if (J == ScrawlMode.ERASER) {
            int fboIndex = P.getCurrentFboIndex();
            if (d(fboIndex)) {
                c(fboIndex);
                // eraseTune combines the current entry with A[1], the index c(1) selected for the
                // strokes, and then the blur pass reads the updated entry.
                eraseTune.a(A[fboIndex], A[1], x_2, y);
                c(fboIndex);
                c(0);
                blurAreaTune.a(F, A[fboIndex], x_2, y);
            }
        }
    }
    protected void drawFinal() {
        q();
        F();
    }

    @Override
    public void a(int i, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        super.a(i, vertexBuffer, textureBuffer);
        if (N != 0) {
            q();
            F();
        } else {
            drawFinal();
        }
    }

    /**
     * Null is ignored. When d() accepts the current index it reads D x E pixels, otherwise j_2 x
     * k_2 after a(new int[]{1}) and c(1). There is one int per RGBA pixel, so 1080 x 1440 needs
     * 1,555,200 ints, and the heap buffer supplies array().
     */
    public void readResultBitmap(NativeBitmap nativeBitmap) {
        if (nativeBitmap == null) {
            return;
        }
        int fboIndex = P.getCurrentFboIndex();
        if (d(fboIndex)) {
            c(fboIndex);
            IntBuffer buffer = IntBuffer.allocate(D * E);
            GLES20.glReadPixels(0, 0, D, E, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            A();
            nativeBitmap.setPixels(buffer.array(), D, E, 0);
        } else {
            a(new int[]{1});
            c(1);
            IntBuffer buffer = IntBuffer.allocate(j_2 * k_2);
            GLES20.glReadPixels(0, 0, j_2, k_2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            A();
            nativeBitmap.setPixels(buffer.array(), j_2, k_2, 0);
        }
    }

    /**
     * Null is ignored; the upload, the redraw into the current index and the blur pass all run in
     * the lambda given to a(...), which ends with a(new int[]{1}).
     */
    public void setMaskImage(NativeBitmap maskImage) {
        if (maskImage == null) {
            return;
        }
        a(() -> {
            maskTextureId = d_2.a(maskTextureId);
            maskTextureId = d_2.a(maskImage.getImage(), true);
            int fboIndex = P.getCurrentFboIndex();
            if (d(fboIndex)) {
                c(fboIndex);
                textureTune.a(maskTextureId, x_2, y);
                c(0);
                blurAreaTune.a(F, A[fboIndex], x_2, y);
            }
            a(new int[]{1});
        });
    }


    @Override
    protected void v() {

    }

    @Override
    protected void f(int i) {
        // Blur pass for index i, built like the one after each mask change.
        c(0);
        blurAreaTune.a(F, A[i], x_2, y);
    }

    @Override
    public void a(ScrawlMode scrawlMode) {
        super.a(scrawlMode);
        // MILD passes 0.033333335f and SEVERE and ERASER pass 1f; other modes make no call.
        if (scrawlMode == ScrawlMode.SCRAWL_MILD) {
            scrawlTune.a( 0.033333335f);
        } else if (scrawlMode == ScrawlMode.SCRAWL_SEVERE) {
            scrawlTune.a( 1f);
        } else if (scrawlMode == ScrawlMode.ERASER) {
            scrawlTune.a( 1f);
        }
    }

    //自动抠图后传入
    public void applyBitmapLayer(Bitmap bitmap) {
        // In eraser mode neither merge runs and only a(new int[]{1}) happens; a null bitmap skips
        // the bitmap merge and the blur pass. Each merge restores ONE, ZERO afterwards.
        a(() -> {
            int fboIndex = P.getCurrentFboIndex();
            //将修复涂抹效果融合到添加单独图层
            if (J != ScrawlMode.ERASER && d(fboIndex)) {
                //融合到涂抹的图层
                c(fboIndex);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                textureTune.a(A[1], x_2, y);
                //还原
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
            }
            a(new int[]{1});

            if (bitmap != null && J != ScrawlMode.ERASER) {
                bitmapTextureId = d_2.a(bitmapTextureId);
                bitmapTextureId = d_2.a(bitmap, true);

                if (d(fboIndex)) {
                    //融合到涂抹的图层
                    c(fboIndex);
                    GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                    textureTune.a(bitmapTextureId, x_2, y);
                    //还原
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);

                    c(0);
                    blurAreaTune.a(F, A[fboIndex], x_2, y);
                }
            }

        });
    }

    @Override
    protected void a(short[] indices) {
        scrawlTune.a(indices);
    }


}
