/*
 * Empty subscribe view contract that adds no members beyond FragmentView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe

import com.android.component.mvp.fragment.FragmentView

interface FragmentSubscribeView : FragmentView {
}
