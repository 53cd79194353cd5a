/*
 * Activity built on BaseFragmentActivity and typed on CameraContainer; its three overrides give a
 * layout id of 0 and do no data or widget setup.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui

import android.os.Bundle

import com.lanvaria.library.common.ui.BaseFragmentActivity

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer

class MakeupSubscriptionActivity : BaseFragmentActivity<CameraContainer>() {
    override fun getLayoutRes(): Int {
        return 0
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
    }
}
