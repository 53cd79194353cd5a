/*
 * Renders a face effect offscreen into a GL surface sized to a NativeBitmap. The constructor
 * queues an upload of the bitmap's image, onRender passes renderer2 and the stored face data to
 * renderFace, and loadImage asks for a render whose result is written back into the same
 * NativeBitmap. Subclasses supply the renderer through checkNotSet, which onInit calls.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facerender;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import java.util.concurrent.CountDownLatch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer;

public abstract class FaceRenderTask extends GLRenderer {
    private final FaceData faceData;
    protected BeautyRendererProxy renderer2;
    protected NativeBitmap bitmap;

    public FaceRenderTask(NativeBitmap nativeBitmap, FaceData faceData) {
        super(nativeBitmap.getWidth(), nativeBitmap.getHeight(), null);
        bitmap = nativeBitmap;
        queueEvent(ignored -> {
            setBitmap(nativeBitmap.getImage(), true);
        });
        this.faceData = faceData;
    }

    @Override
    protected void onInit() {
        checkNotSet();
    }

    @Override
    protected void onRender() {
        renderFace(renderer2, faceData);
    }

    @Override
    protected void onRelease() {
    }

    /**
     * A caller can block on the latch until the rendered image has replaced the bitmap's contents,
     * because the latch is counted down only after setImage.
     */
    public void loadImage(CountDownLatch latch) {
        requestRenderWithCallback(bitmap -> {
            this.bitmap.setImage(bitmap);
            latch.countDown();
        });
    }

    protected abstract BeautyRendererProxy checkNotSet();
}
