package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/** Posted when the filter list has to be read again. */
public class FiltersReloadEvent {
}
