package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

/** A screen that holds the cancel-subscription button, which AboutNavigation sets up. */
public interface CancelButtonHost {
}
