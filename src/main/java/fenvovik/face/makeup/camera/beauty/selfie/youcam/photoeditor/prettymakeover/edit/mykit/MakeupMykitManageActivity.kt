/*
 * Hosts a MykitManageContainer through BaseFragmentActivity's type parameter and inflates the
 * activity_pay layout. Both setup hooks are left empty.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import android.os.Bundle

import com.lanvaria.library.common.ui.BaseFragmentActivity

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageContainer

class MakeupMykitManageActivity : BaseFragmentActivity<MykitManageContainer>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }

    /**
     * No intent extras or saved state are read here.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
    }


}
