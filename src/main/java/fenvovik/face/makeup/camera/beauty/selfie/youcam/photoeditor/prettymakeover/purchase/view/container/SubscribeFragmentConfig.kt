/*
 * Subscribe fragment container configuration; both container callbacks are overridden with empty
 * bodies, so init and uninit change no state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container

import android.app.Activity
import android.os.Bundle

import com.android.component.mvp.fragment.config.BaseContainerConfig

class SubscribeFragmentConfig : BaseContainerConfig() {

    override fun onContainerInit(activity: Activity?, bundle: Bundle?) {
    }

    override fun onContainerUnInit(activity: Activity?) {

    }
}
