/*
 * Inflates fragment_new_user_pay and gives its payDismiss image a click listener that calls
 * finishActivity. This setup waits for onViewCreated so the view tree already exists.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.android.component.mvp.fragment.container.AbstractComponentContainer

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeActivityConfig

class NewUserPayContainer : AbstractComponentContainer<SubscribeActivityConfig>() {

    override fun initView(rootView: View?) {
    }

    override fun ofLayoutId(): Int {
        return R.layout.fragment_new_user_pay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because of the ?. call, a layout without payDismiss gets no listener and raises no
        // error, while view!! throws if the container has no view.
        this.view!!.findViewById<ImageView>(R.id.payDismiss)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finishActivity()
            }
        })
    }

    /**
     * This only delegates to the superclass and does not remove the dismiss listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
