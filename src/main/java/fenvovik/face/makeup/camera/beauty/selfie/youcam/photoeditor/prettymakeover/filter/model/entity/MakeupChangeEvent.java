package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/** Posted when the makeup list changed. */
public class MakeupChangeEvent {
}
