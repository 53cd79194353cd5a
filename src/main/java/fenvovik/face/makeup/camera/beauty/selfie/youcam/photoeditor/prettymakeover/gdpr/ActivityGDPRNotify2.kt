/*
 * Shows a privacy notice that the user must answer with one of two buttons. The notice text is
 * given a colored clickable span on the privacy policy key, and tapping it opens the policy page
 * in a browser. The left button records consent as refused and the right button records it as
 * agreed. Each button opens home and finishes this screen before the choice is stored. Back is
 * overridden to do nothing, so a button is the only way out.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanvaria.library.common.ui.BaseFragmentActivity
import com.lanvaria.library.common.util.SpanTextUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class ActivityGDPRNotify2 : BaseFragmentActivity<CameraContainer>() {

    override fun getLayoutRes(): Int = R.layout.activity_gdpr_data_privacy_notify

    override fun initWidgets() {
        findViewById<TextView>(R.id.gdprAlert2Content).apply {
            val msg = getString(R.string.gdpr_alert2_content)
            val clickKey = getString(R.string.privacy_policy_key)
            SpanTextUtil.setClickableSpan(this,
                    msg,
                    clickKey,
                    resources.getColor(R.color.color_ff813c),
                    View.OnClickListener {
                        ActivityNavigator.openInBrowser(mActivity, "http://makeup-app.example/en/privacy-policy/")
                    })
        }

        findViewById<Button>(R.id.gdprAlert2BtnLeft).setOnClickListener {
            goNextPage()
            agreeGDPR(false)
        }

        findViewById<Button>(R.id.gdprAlert2BtnRight).setOnClickListener {
            goNextPage()
            agreeGDPR(true)
        }
    }

    /**
     * No intent data is read here; all setup happens in initWidgets.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }



    private fun goNextPage() {
        ActivityNavigator.openHome(this@ActivityGDPRNotify2)
        finish()
    }

    /**
     * Stores the choice in GdprConfig: false from the left button and true from the right.
     */
    private fun agreeGDPR(agree: Boolean) {
        GDPRSdkHelper.setDebug(true)
        GdprConfig.getInstance().setGdprAgreed(agree)
    }

    //不能退出
    override fun onBackPressed() {
    }
}
