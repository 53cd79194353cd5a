package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.model;

/**
 * Asks the edit screen to close.
 */
public class FinishEvent {
}
