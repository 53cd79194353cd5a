package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

/**
 * Posted when the makeup list has been rebuilt.
 */
public class MakeupReloadEvent {
}
