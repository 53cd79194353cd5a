/*
 * View contract for screens that report which subscription group type they display, through
 * getSubscribeType.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe

import com.android.component.mvp.fragment.FragmentView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent

/**
 * Extends FragmentView directly, not FragmentSubscribeView.
 */
interface SubscribeTypeHolder : FragmentView {

    /**
     * 返回当前界面的订阅类型
     */
    fun getSubscribeType() : SubscribeGroupComponent.SubscribeType
}
