package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Tells the screens opened from the camera (the album) that the camera page asks them to close.
 */
public class CameraPageEvent {
}
