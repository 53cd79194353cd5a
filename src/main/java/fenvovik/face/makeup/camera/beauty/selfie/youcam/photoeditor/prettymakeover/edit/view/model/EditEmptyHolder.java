/*
 * Has no fields or methods; only its type can carry meaning.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

public class EditEmptyHolder {
}
