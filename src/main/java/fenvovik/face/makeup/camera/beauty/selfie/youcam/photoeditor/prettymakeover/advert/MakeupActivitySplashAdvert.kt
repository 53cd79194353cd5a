/*
 * Hosts SplashAdvertFragment in the fl_splash_container view of its layout and has no logic of its
 * own.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert

import android.os.Bundle
import com.lanvaria.library.common.ui.BaseFragmentActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayContainer

class MakeupActivitySplashAdvert : BaseFragmentActivity<PayContainer>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash_advert
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
        // replace leaves only this fragment in the container, and commit is asynchronous, so the
        // fragment attaches after initWidgets returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_splash_container, SplashAdvertFragment()).commit()
    }
}
