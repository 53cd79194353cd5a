/*
 * Shows the feature-lab invitation screen. On data init it logs an entry event and wires two
 * buttons: one closes the screen, the other opens MakeupFeatureLabEditActivity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import android.content.Intent
import android.os.Bundle
import com.lanvaria.library.common.ui.BaseFragmentActivity
import app.core.framework.analytics.EventLogger
import kotlinx.android.synthetic.main.activity_feature_lab.*
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab.MakeupFeatureLabEditActivity

class MakeupFeatureLabActivity : BaseFragmentActivity<CameraContainer>() {
    override fun getLayoutRes(): Int = R.layout.activity_feature_lab

    override fun initWidgets() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventLogger.logEvent("lab_enter_from_feed")
        initClickListeners()
    }

    private fun initClickListeners() {
        // tvNotNow and tvTry come from the synthetic import of the activity_feature_lab layout.
        tvNotNow.setOnClickListener { finish() }
        tvTry.setOnClickListener {
            startActivity(Intent(this, MakeupFeatureLabEditActivity::class.java))
            // Finishing right after the launch takes this invitation off the back stack, so
            // pressing back in the editor does not return here.
            finish()
        }
    }
}
