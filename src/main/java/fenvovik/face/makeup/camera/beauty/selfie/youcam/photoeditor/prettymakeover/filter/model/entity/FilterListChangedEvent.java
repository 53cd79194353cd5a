package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/** Posted when the server lists new filter packs. */
public class FilterListChangedEvent {
}
