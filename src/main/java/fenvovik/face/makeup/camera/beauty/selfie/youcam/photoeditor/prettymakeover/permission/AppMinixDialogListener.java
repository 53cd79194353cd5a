/*
 * Callback pair for the two buttons of a prompt dialog; each callback receives that dialog.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission;

import android.app.Dialog;

public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
