/*
 * Consumes the back key on dialogs so they stay open until a button is pressed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Repeat presses from a held key return false and pass through, but the first press
            // and its release are both consumed.
            if (event.repeatCount == 0) {
                return true
            }
        }
        return false
    }
}
