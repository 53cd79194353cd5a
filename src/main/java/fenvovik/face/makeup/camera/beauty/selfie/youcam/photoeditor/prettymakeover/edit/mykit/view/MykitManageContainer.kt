/*
 * Container that only supplies its layout resource; initView is empty and onDestroyView just calls
 * the superclass, so all setup and teardown comes from AbstractComponentContainer and the layout.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view

import android.view.View
import com.android.component.mvp.fragment.container.AbstractComponentContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R

class MykitManageContainer : AbstractComponentContainer<MykitManageConfig?>() {

    override fun ofLayoutId(): Int {
        return R.layout.activity_mykit_manager
    }

    override fun initView(view: View?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
