package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Asks the album screen to close.
 */
public class FinishActivityEvent {
}
