/*
 * Toolbar screen with more GDPR options. Tapping delete my data builds and shows a dialog with the
 * delete-data tip. Its OK button uses a listener that takes no action of its own. Tapping other
 * requests calls ActivityNavigator.sendEmail with the feedback subject string, an empty string and
 * the feedback recipient string.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.content.DialogInterface
import android.widget.TextView
import com.lanvaria.library.common.ui.dialog.CommonDialog
import com.lanvaria.library.common.util.ThreadPools
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.BaseToolBarActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class MakeupGDPRMoreOptionsActivity : BaseToolBarActivity() {

    override fun getActivityLabel(): Int {
        return R.string.gdpr_more_option
    }

    override fun getRootViewRes(): Int {
        return R.layout.activity_gdpr_more_options
    }

    override fun initEvent() {
        val deleteTv = findViewById<TextView>(R.id.deleteMyData)

        deleteTv.setOnClickListener {
            ThreadPools.getExecutor().execute {
            }

            showDeleteDialog()
        }
        val otherRequests = findViewById<TextView>(R.id.otherRequests)

        otherRequests.setOnClickListener {
            ActivityNavigator.sendEmail(this@MakeupGDPRMoreOptionsActivity,
                    getString(R.string.gdpr_feedback_other_email_subject), "",
                    getString(R.string.gdpr_feedback_email_to))
        }
    }

    /**
     * Each tap builds and shows a new dialog; no earlier dialog is reused.
     */
    private fun showDeleteDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setMessage(getString(R.string.dialog_delete_data_tip)).setPositiveButton(getString(R.string.ok), NoOpDialogClickListener)
        builder.create().show()
    }

    /**
     * A single stateless object, shared by every dialog this screen shows; its empty onClick adds
     * no action to the OK button.
     */
    private object NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {}
    }
}
