package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.model;

/** Posted on EventBus when the home banner list changed; home then rebuilds its banner pager. */
public class PlaceholderModel {
}
