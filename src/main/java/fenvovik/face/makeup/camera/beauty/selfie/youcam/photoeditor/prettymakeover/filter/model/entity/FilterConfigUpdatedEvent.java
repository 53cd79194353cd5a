package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/** Posted when a fetched filter config has been applied. */
public class FilterConfigUpdatedEvent {
}
