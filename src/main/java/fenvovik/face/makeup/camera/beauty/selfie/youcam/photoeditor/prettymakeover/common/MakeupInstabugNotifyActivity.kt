/*
 * Shows an alert whose body text carries a clickable privacy-policy link, with two buttons that
 * both close the screen. The is_from_feedback extra, which defaults to false, is read once and
 * handed to finishAlert along with which button was pressed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanvaria.library.common.ui.BaseFragmentActivity
import com.lanvaria.library.common.util.SpanTextUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class MakeupInstabugNotifyActivity : BaseFragmentActivity<CameraContainer>() {
    override fun getLayoutRes(): Int = R.layout.activity_instabug_notify

    override fun initWidgets() {
        val isFromFeedback = intent.getBooleanExtra("is_from_feedback", false)
        findViewById<TextView>(R.id.instabugAlertContent).apply {
            // Passes the whole alert text, the privacy-policy key string and the accent color to
            // SpanTextUtil; its listener opens the privacy page in a browser.
            SpanTextUtil.setClickableSpan(this, getString(R.string.instabug_alert_content_text), getString(R.string.privacy_policy_key), this@MakeupInstabugNotifyActivity.resources.getColor(R.color.color_ff813c), View.OnClickListener { ActivityNavigator.openInBrowser(mActivity, "http://policy.example/en/privacy-policy/") })
        }
        findViewById<Button>(R.id.instabugAlertBtnLeft).apply {
            setOnClickListener { finishAlert(false, isFromFeedback) }
        }
        findViewById<Button>(R.id.instabugAlertBtnRight).apply {
            setOnClickListener { finishAlert(true, isFromFeedback) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Not calling super keeps the back key from closing the alert, so the user has to pick one of
     * the two buttons.
     */
    override fun onBackPressed() {

    }

    private fun finishAlert(isReport: Boolean, isFromFeedback: Boolean) {

        finish()
    }
}
