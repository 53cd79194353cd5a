/*
 * Handles a dialog button by setting the given switch back to checked, undoing an off toggle the
 * user declined.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.content.DialogInterface
import android.widget.CompoundButton

internal class RevertCheckListener(val button: CompoundButton) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        button.isChecked = true
    }
}
