/*
 * Container config whose init and uninit hooks are both empty, so neither the activity nor the
 * bundle passed in is read or changed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view

import android.app.Activity
import android.os.Bundle
import com.android.component.mvp.fragment.config.BaseContainerConfig

class MykitManageConfig : BaseContainerConfig() {

    override fun onContainerInit(activity: Activity?, bundle: Bundle?) {
    }

    override fun onContainerUnInit(activity: Activity?) {
    }

}
