package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state;

/**
 * Posted when the user confirms leaving a photo that is not saved.
 */
public class PhotoNotSavedConfirmEvent {
}
