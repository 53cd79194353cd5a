/*
 * Hosts NewUserPayContainer in the activity_pay layout, and only closing has behavior: each finish
 * plays the fade_in/up_out transition and logs enter_sub_detail_from_onboarding.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.os.Bundle

import com.lanvaria.library.common.ui.BaseFragmentActivity

import app.core.framework.analytics.EventLogger
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R

class NewUserPayActivity : BaseFragmentActivity<NewUserPayContainer>() {
    override fun initWidgets() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun finish() {
        // The transition call must follow super.finish() so it replaces the default exit
        // animation.
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.up_out)
        EventLogger.logEvent("enter_sub_detail_from_onboarding")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }
}
