/*
 * Wraps a native bitmap and its face data as a face render task whose renderer is the beauty
 * renderer proxy supplied at construction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facerender.FaceRenderTask;

public class BitmapFaceRenderer extends FaceRenderTask {

    public BitmapFaceRenderer(NativeBitmap nativeBitmap, BeautyRendererProxy beautyRendererProxy, FaceData faceData) {
        super(nativeBitmap, faceData);
        renderer2 = beautyRendererProxy;
    }

    /**
     * Returns whatever proxy the constructor stored in the inherited renderer2 field, including
     * null if null was passed.
     */
    @Override
    protected BeautyRendererProxy checkNotSet() {
        return renderer2;
    }
}
