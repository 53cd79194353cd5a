/*
 * Single-method listener invoked once some operation completes, carrying no result.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

public interface SimpleCallback {
    void onDone();
}
