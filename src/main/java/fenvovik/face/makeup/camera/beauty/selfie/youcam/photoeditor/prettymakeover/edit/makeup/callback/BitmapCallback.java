/*
 * Receives a finished Bitmap and reports a mode value to whoever produces it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    int getMode();

    void onBitmapReady(Bitmap bitmap);
}
