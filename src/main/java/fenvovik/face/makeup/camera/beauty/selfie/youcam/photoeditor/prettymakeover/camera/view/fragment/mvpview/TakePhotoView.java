/*
 * CameraView that exposes its BeautyRendererProxy, so callers can reach the real-time effect
 * renderer.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;

public interface TakePhotoView extends CameraView {
    BeautyRendererProxy getRTEffectRender();
}
