/*
 * Runs a linked chain of render stages over a still bitmap off-screen, using two framebuffer and
 * texture pairs in turn. setInputBitmap uploads the bitmap, reallocates the pairs when the size
 * changes and copies the source into both. render hands the pairs to each stage and swaps them
 * whenever a stage returns texture B, so the A pair holds the current image. It then reads that
 * image back, with a snapshot taken after the third stage, for the callback. initialize must
 * precede setInputBitmap, and render is a no-op until an input is set.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lanvaria.library.common.util.TextureUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.g;
import com.meitu.library.camera.i.i.q;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BaseRenderNode;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.RenderStage;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;

public class NodeRenderChain extends BaseRenderNode implements q {
    private static final String TAG = "RenderNodes";

    private ChainNode head;
    private ChainNode tail;
    /**
     * Created by initialize; both draw methods use it, so they cannot run before initialize.
     */
    private g drawer;
    /**
     * A is the current image and B the spare; swapBuffers exchanges textures and framebuffers
     * together so each index keeps its pairing.
     */
    private int framebufferA;
    private int framebufferB;
    /**
     * Size of the last input bitmap; it stays 0 until the first one, and readFramebufferBitmap
     * returns null while either side is 0.
     */
    private int width;
    private int height;
    protected int textureA;
    protected int textureB;
    protected int sourceTexture;
    /**
     * Set after the first input upload; it gates both render and release.
     */
    private boolean initialized;

    private NodeRenderChain() {
    }

    /**
     * glFinish makes pending draws complete before the read. The buffer holds 4 bytes per RGBA
     * pixel, so 1080×1920 needs 8,294,400 bytes. The first row read is the framebuffer's bottom
     * row, and the framebuffer stays bound afterwards.
     */
    private Bitmap readFramebufferBitmap(int framebuffer) {
        if (width == 0 || height == 0) return null;
        GLES20.glFinish();
        ByteBuffer fb = ByteBuffer.allocateDirect(width * height * 4);
        fb.order(ByteOrder.LITTLE_ENDIAN);
        fb.rewind();
        fb.position(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, fb);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(fb);
        fb.position(0);
        return bmp;

    }

    /**
     * Copies the source texture at full size into framebuffer A; drawToFramebufferB differs only
     * in its target.
     */
    private void drawToFramebufferA() {
        GLES20.glViewport(0, 0, width, height);
        drawer.a(
                com.meitu.library.c.a.c_2.d, com.meitu.library.c.a.c_2.e,
                new int[]{sourceTexture},
                GLES20.GL_TEXTURE_2D, framebufferA,
                com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r
        );
    }

    private void drawToFramebufferB() {
        GLES20.glViewport(0, 0, width, height);
        drawer.a(
                com.meitu.library.c.a.c_2.d, com.meitu.library.c.a.c_2.e,
                new int[]{sourceTexture},
                GLES20.GL_TEXTURE_2D, framebufferB,
                com.meitu.library.c.a.c_2.i, com.meitu.library.c.a.c_2.r
        );
    }

    /**
     * Each handle is deleted only if nonzero and then zeroed, so repeated calls delete nothing
     * twice.
     */
    private void releaseTextures() {
        if (textureA != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureA}, 0);
            textureA = 0;
        }

        if (textureB != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureB}, 0);
            textureB = 0;
        }

        if (framebufferA != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferA}, 0);
            framebufferA = 0;
        }

        if (framebufferB != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferB}, 0);
            framebufferB = 0;
        }
    }

    private void swapBuffers() {
        int t = textureA;
        textureA = textureB;
        textureB = t;

        int f = framebufferA;
        framebufferA = framebufferB;
        framebufferB = f;
    }

    public static NodeRenderChain create() {
        return new NodeRenderChain();
    }


    /**
     * The source texture is replaced on every call, but the A and B pairs are reallocated only
     * when the size differs; a second 720×1280 bitmap after a first one reuses them.
     */
    public void setInputBitmap(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if (sourceTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
            sourceTexture = 0;
        }
        sourceTexture = TextureUtils.loadTexture(bitmap, false);
        if (needRecycle) {
            com.meitu.library.d.f.a_2.g(bitmap);
        }

        if (width != w || height != h) {
            width = w;
            height = h;

            // New pairs are created before the old ones are deleted, and only then assigned to the
            // fields.
            int[] textures = new int[2];
            int[] framebuffers = new int[2];
            com.meitu.library.c.c.c_2.a(framebuffers, textures, width, height);

            if (textureA != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureA}, 0);
                textureA = 0;
            }

            if (textureB != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureB}, 0);
                textureB = 0;
            }

            if (framebufferA != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{framebufferA}, 0);
                framebufferA = 0;
            }

            if (framebufferB != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{framebufferB}, 0);
                framebufferB = 0;
            }

            textureA = textures[0];
            textureB = textures[1];
            framebufferA = framebuffers[0];
            framebufferB = framebuffers[1];
        }

        initialized = true;

        // Both buffers start as copies of the source, so with no stages render returns the source
        // unchanged. render never redraws the source, so a second pass without a new bitmap works
        // on the previous output.
        drawToFramebufferA();
        drawToFramebufferB();
    }

    @Override
    public void a(com.meitu.library.c.a.o.c.d_2 renderData) {

    }

    @Override
    public void release() {
        if (initialized)
            releaseTextures();
    }

    @Override
    public void initialize() {
        drawer = new g(1);
    }

    /**
     * Appends in argument order while holding the object lock that render also takes, so stages
     * cannot change during a pass; returns this for chaining.
     */
    public NodeRenderChain addRenderStages(RenderStage... stages) {
        synchronized (this) {
            for (RenderStage stage : stages) {
                if (head == null) {
                    head = new ChainNode(stage);
                    tail = head;
                } else {
                    tail.next = new ChainNode(stage);
                    tail = tail.next;
                }
            }
        }
        return this;
    }

    public void render(MTFaceData mtFaceData, CameraRenderView.FaceDataCallback callback) {
        if (!initialized) return;
        int i = 0;
        // Stays null when fewer than three stages run.
        NativeBitmap sourceA = null;

        synchronized (this) {
            ChainNode p = head;
            // The walk stops at the first stage whose render stage is null, so every stage after
            // it is skipped too.
            while (p != null && p.stage.getRenderStage() != null) {
                i++;
                // A stage that wrote into the second texture makes it the new input
                if (p.stage.getRenderStage()
                        .a(framebufferA, framebufferB, textureA, textureB, width, height) == textureB) {
                    swapBuffers();
                }
                p = p.next;
                // Snapshot of the output after the third stage
                if (i == 3) {
                    sourceA = NativeBitmap.createBitmap(readFramebufferBitmap(framebufferA));
                }
            }

        }
        // The callback is the only output; without one the pass still runs, but its result stays
        // only in framebufferA.
        if (callback != null)
            callback.onFaceDataReady(
                    mtFaceData,
                    sourceA,
                    NativeBitmap.createBitmap(readFramebufferBitmap(framebufferA))
            );
    }

    /**
     * Singly linked node; keeping tail makes each append constant time.
     */
    private static class ChainNode {
        private RenderStage stage;
        private ChainNode next;

        public ChainNode(RenderStage stage) {
            this.stage = stage;
        }
    }

}
