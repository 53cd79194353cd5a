/*
 * Subscribe view that also exposes its subscription type; it has the same getter as
 * SubscribeTypeHolder but builds on FragmentSubscribeView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent

interface SubscribeTypeView : FragmentSubscribeView {

    fun getSubscribeType() : SubscribeGroupComponent.SubscribeType
}
