/*
 * Listener that receives either a selected string result or a cancellation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

public interface StringCallback {
    void onSelected(String result);
    void onCancel();
}
