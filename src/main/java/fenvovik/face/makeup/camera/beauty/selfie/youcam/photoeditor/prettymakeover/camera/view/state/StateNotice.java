/*
 * Declares no fields or methods; instances carry only their type.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state;

public class StateNotice {
}
