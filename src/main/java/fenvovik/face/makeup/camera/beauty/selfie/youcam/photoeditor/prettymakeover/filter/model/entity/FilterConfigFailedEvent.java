package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/** Posted when the filter config could not be fetched nor read from its cache. */
public class FilterConfigFailedEvent {
}
