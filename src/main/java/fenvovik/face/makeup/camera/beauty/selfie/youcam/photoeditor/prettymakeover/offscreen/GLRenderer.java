/*
 * Renders a bitmap offscreen through a chain of GL passes and reads the result back as a Bitmap.
 * The constructor starts a GLThread that holds only a weak reference to this renderer, and that
 * thread calls the RendererCallback methods, which lead to onInit, onRender and onRelease.
 * setBitmap uploads the source and sizes two texture/framebuffer pairs. Each frame copies the
 * source into pair 1, lets the subclass run passes that ping-pong between the pairs, and reads
 * pair 1 for any pending ResultCallback. Subclasses keep the current output in texture1 by going
 * through renderFilter and renderFace, which swap the pairs when a pass leaves its result in
 * texture2.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lanvaria.library.common.util.TextureUtils;
import com.meitu.core.MTFilterGLRender;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NDebug;
import com.meitu.library.opengl.program.DrawConstants;
import com.meitu.library.opengl.program.TextureProgram;
import com.meitu.library.opengl.util.FramebufferUtils;
import com.meitu.library.utils.bitmap.BitmapUtils;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;

public abstract class GLRenderer<T> {

    private ResultCallback resultCallback;
    private int width;
    private int height;
    /**
     * GL name of the uploaded source bitmap, 0 until setBitmap loads one.
     */
    protected int bitmapTexture;
    /**
     * texture1/frameBuffer1 is the pair that holds the current result and texture2/frameBuffer2 is
     * the other pair; swapBuffers exchanges their roles.
     */
    protected int texture1;
    protected int texture2;
    private int frameBuffer1;
    private int frameBuffer2;

    protected T target;
    private GLThread glThread;
    /**
     * Set by the first setBitmap; until then onDrawFrame draws nothing and answers any pending
     * callback with null.
     */
    private boolean hasFrame;
    private TextureProgram glProgram;
    /**
     * True between initGL and onGlDestroy, so the program and onInit are not built twice.
     */
    private boolean glReady;
    protected int outTexture;
    /**
     * When true and outTexture is nonzero, the draw passes use outTexture as their source instead
     * of bitmapTexture.
     */
    protected boolean useOutTexture = false;

    /**
     * The renderer and selfRef field initializers run before this body, so initThread receives a
     * non-null callback. The size goes only to GLThread for its context; this.width and
     * this.height stay 0 until setBitmap.
     */
    public GLRenderer(int width, int height, T target) {
        setTarget(target);
        initThread(renderer, width, height);
    }

    /**
     * Copies the source into frameBuffer1 at the bitmap size. Example: with useOutTexture true and
     * outTexture 0 it still draws bitmapTexture; only a nonzero outTexture replaces it.
     */
    private void drawToFramebuffer1() {
        GLES20.glViewport(0, 0, width, height);
        glProgram.draw(DrawConstants.VERTEX_BUFFER, DrawConstants.TEXTURE_BUFFER,
                new int[]{useOutTexture ? (outTexture == 0 ? bitmapTexture : outTexture) : bitmapTexture}, GLES20.GL_TEXTURE_2D, frameBuffer1,
                DrawConstants.MVP_MATRIX, DrawConstants.TEXTURE_MATRIX);
    }

    private void drawToFramebuffer2() {
        GLES20.glViewport(0, 0, width, height);
        glProgram.draw(DrawConstants.VERTEX_BUFFER, DrawConstants.TEXTURE_BUFFER,
                new int[]{useOutTexture ? (outTexture == 0 ? bitmapTexture : outTexture) : bitmapTexture}, GLES20.GL_TEXTURE_2D, frameBuffer2,
                DrawConstants.MVP_MATRIX, DrawConstants.TEXTURE_MATRIX);
    }

    /**
     * glThread is set and started here, so any later call on the same instance throws from
     * checkNotSet.
     */
    private void initThread(RendererCallback renderer, int w, int h) {
        checkNotSet();
        if (renderer == null) {
            throw new IllegalArgumentException("setRenderer: renderer can not be null!!!");
        }
        this.renderer = renderer;
        this.glThread = new GLThread(selfRef, w, h);
        this.glThread.start();
    }

    /**
     * Reached from onSurfaceCreated and again from every setBitmap, but it builds the program and
     * calls onInit only once per GL lifetime.
     */
    private void initGL() {
        if (!glReady) {
            glProgram = new TextureProgram(1);
            onInit();
            glReady = true;
        }
    }

    /**
     * Clears glReady so a later initGL rebuilds the program; onRelease runs whether or not GL was
     * ready.
     */
    private void onGlDestroy() {
        if (glReady) {
            glReady = false;
        }
        onRelease();
    }

    // Ping-pong: the other texture/framebuffer pair becomes the current one
    private void swapBuffers() {
        int texture = texture1;
        texture1 = texture2;
        texture2 = texture;

        int buffer = frameBuffer1;
        frameBuffer1 = frameBuffer2;
        frameBuffer2 = buffer;
    }

    private void checkNotSet() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    /**
     * When the thread has a context, this blocks until it has run onSurfaceDestroyed and left its
     * loop; otherwise it only flags the exit.
     */
    public void requestStop() {
        if (glThread != null) {
            glThread.requestExitAndWait();
        }
    }

    /**
     * Issues a GL delete, so it has to run on the GL thread. Resetting useOutTexture sends the
     * passes back to bitmapTexture.
     */
    public void releaseTexture() {
        if (outTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{outTexture}, 0);
            outTexture = 0;
        }
        useOutTexture = false;
    }

    public void requestRender() {
        glThread.requestRender();
    }

    protected void setTarget(T target) {
        this.target = target;
    }

    /**
     * Uploads the bitmap as the new source and rebuilds both framebuffer pairs when its size
     * differs. Its GLES20 calls need the GL context, so it has to run on the thread where that
     * context is current, for example inside a queueEvent callback. A null bitmap is ignored.
     */
    public void setBitmap(final Bitmap bitmap, boolean isRecycleBitmap) {
        if (bitmap == null) {
            return;
        }

        initGL();

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // The previous source texture is deleted before the new upload, so reloading does not pile
        // up GL textures.
        if (bitmapTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
            bitmapTexture = 0;
        }

        bitmapTexture = TextureUtils.loadTexture(bitmap, false);
        // Recycled only after the upload, because the texture is built from these pixels.
        if (isRecycleBitmap) {
            BitmapUtils.recycle(bitmap);
        }

        // A bitmap of the same size keeps the existing pairs; for example, a 1080x1920 image after
        // another 1080x1920 one skips this block. The new pairs are created before the old ones
        // are deleted.
        if (width != bitmapWidth || height != bitmapHeight) {
            width = bitmapWidth;
            height = bitmapHeight;

            int[] textures = new int[2];
            int[] frameBuffers = new int[2];
            FramebufferUtils.createFramebuffers(frameBuffers, textures, width, height);

            if (texture1 != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture1}, 0);
                texture1 = 0;
            }
            if (texture2 != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture2}, 0);
                texture2 = 0;
            }

            if (frameBuffer1 != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer1}, 0);
                frameBuffer1 = 0;
            }
            if (frameBuffer2 != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer2}, 0);
                frameBuffer2 = 0;
            }

            texture1 = textures[0];
            texture2 = textures[1];
            frameBuffer1 = frameBuffers[0];
            frameBuffer2 = frameBuffers[1];
        }

        if (!hasFrame) {
            hasFrame = true;
        }
    }

    /**
     * GLThread gets only this weak reference; once the renderer is collected, the loop's get()
     * returns null and it skips every callback.
     */
    private final WeakReference<GLRenderer> selfRef = new WeakReference<>(this);

    public RendererCallback renderer = new RendererCallback() {
        public void onSurfaceCreated() {
            initGL();
        }

        public void onSurfaceDestroyed() {
            onGlDestroy();
        }

        public void onDrawFrame() {
            // With no source or no program there is nothing to read, but the waiting caller still
            // gets an answer, null, instead of waiting forever.
            if (!hasFrame || !glReady) {
                if (resultCallback != null) {
                    ResultCallback callback = resultCallback;
                    resultCallback = null;
                    callback.onResult(null);
                }
                return;
            }

            // The source copy has to come first, because onRender's passes start from pair 1,
            // which this call fills.
            drawToFramebuffer1();
            onRender();

            // One-shot: the callback is cleared before its one delivery. Framebuffer 1 holds the latest
            // output because the filter helpers swap after each pass.
            if (resultCallback != null) {
                ResultCallback callback = resultCallback;
                resultCallback = null;
                callback.onResult(readPixels(frameBuffer1));
            }
        }
    };

    protected abstract void onInit();

    protected abstract void onRender();

    protected abstract void onRelease();

    /**
     * The filter reads pair 1 and returns the texture that holds its output. Example: output in
     * texture2 triggers a swap, so texture1 then names that output for the next pass and for
     * readPixels; output in texture1 needs no swap.
     */
    protected Integer renderFilter(MTFilterGLRender filter) {
        int texture = filter.renderToTexture(frameBuffer1, texture1, frameBuffer2, texture2, width, height);
        if (texture == texture2) swapBuffers();
        return texture;
    }

    /**
     * Follows the same ping-pong rule as renderFilter, for a face render of the given FaceData.
     */
    protected Integer renderFace(BeautyRendererProxy proxy, FaceData face) {
        int texture = proxy.renderOutPicture(face, frameBuffer1, texture1, frameBuffer2, texture2, width, height);
        if (texture == texture2) {
            swapBuffers();
        }
        return texture;
    }

    private void checkGlError(String s) {
        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            NDebug.e("wfc", "gl error = " + error + "; s " + s);
        }
    }

    /**
     * Returns null while the size is still 0, that is, before any setBitmap.
     */
    private Bitmap readPixels(int frameBuffer) {
        if (width == 0 || height == 0) {
            return null;
        }

        // glFinish waits for all queued passes so the read sees the finished image.
        GLES20.glFinish();
        // Each RGBA pixel takes four bytes, so a 1080x1920 image needs 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).rewind();
        ((Buffer) buffer).position(0);
        // glReadPixels reads from the bound framebuffer, so the requested one is bound first.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        ((Buffer) buffer).position(0);
        return bitmap;
    }

    /**
     * GLThread runs the event on its own thread, one per loop pass, or calls it with false at once
     * if the loop has already exited.
     */
    public void queueEvent(GLThread.EventCallback callback) {
        glThread.queueEvent(callback);
    }

    /**
     * There is only one callback slot: a second call before the frame is drawn replaces the first,
     * which then never fires. The callback runs on the GL thread.
     */
    public void requestRenderWithCallback(ResultCallback callback) {
        resultCallback = callback;
        glThread.requestRender();
    }

    public interface ResultCallback {
        void onResult(Bitmap result);
    }

    public interface RendererCallback {
        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onDrawFrame();
    }
}
