package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Posted when the user leaves the save and share page.
 */
public class LeaveSavePageEvent {
}
