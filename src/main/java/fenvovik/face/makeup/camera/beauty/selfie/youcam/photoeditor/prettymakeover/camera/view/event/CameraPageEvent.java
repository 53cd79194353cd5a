package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Asks the screens above the camera (the album, the editor) to close.
 */
public class CameraPageEvent {
}
