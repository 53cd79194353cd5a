/*
 * Shows a centered, full-width note dialog with two actions and passes the user's choice to a
 * DialogCallBack, which is supplied through newInstance or setCallBack. Both buttons dismiss the
 * dialog before notifying the callback. The back key reports onCancel and leaves the dismissal to
 * the dialog's default handling. onStart adjusts the window, which exists only after the dialog
 * has been created.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R

class AutoHairDyeNoteDialog : DialogFragment() {

    private var dialogCallBack: DialogCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested here, before the inflated view becomes the dialog's
        // content, because window features cannot be requested once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_fragment_auto_hair_dye_note_layout, container, false);
        val goTuneBtn = view.findViewById<Button>(R.id.go_tune_btn)
        val backBtn = view.findViewById<TextView>(R.id.back_btn)

        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnKeyListener(object:DialogInterface.OnKeyListener{
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Only the key-up event is acted on, so one back press calls onCancel once.
                // Returning false lets the dialog's default back handling still run.
                if (i == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    dialogCallBack?.onCancel()
                }
               return false
            }

        })
        goTuneBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dismissAllowingStateLoss()
                dialogCallBack?.onGoTune()
            }
        })
        backBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dismissAllowingStateLoss()
                dialogCallBack?.onCancel()

            }
        })
        return view
    }

    override fun onStart() {
        super.onStart()
        // A transparent background and MATCH_PARENT width let the inflated layout define the
        // visible shape across the whole screen width.
        dialog.window.let {
            val params = it.attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    companion object{
        fun newInstance(callBack:AutoHairDyeNoteDialog.DialogCallBack) : AutoHairDyeNoteDialog{
            val content = AutoHairDyeNoteDialog()
            content.setCallBack(callBack)
            return content
        }
    }

    fun setCallBack(callBack:DialogCallBack){
        dialogCallBack = callBack
    }

    interface DialogCallBack{
        fun onCancel()
        fun onGoTune()
    }
}
