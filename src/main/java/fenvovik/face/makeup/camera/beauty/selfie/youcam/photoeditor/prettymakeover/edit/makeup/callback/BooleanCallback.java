/*
 * Single-method listener told the new state each time something is toggled.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

public interface BooleanCallback {
    void onToggled(boolean toggled);
}
