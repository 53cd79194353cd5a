package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Posted by CameraContainer once the camera UI is inflated. PVCameraComponent waits for it before
 * it runs the open animation.
 */
public class CameraStateEvent {
}
