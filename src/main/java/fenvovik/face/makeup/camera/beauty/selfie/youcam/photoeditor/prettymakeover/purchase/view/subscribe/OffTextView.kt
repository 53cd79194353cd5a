/*
 * Lets a presenter tell a subscribe screen to refresh its discount text.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe

import com.android.component.mvp.fragment.FragmentView

interface OffTextView: FragmentView {

    /**
     * 更新订阅界面中展示的折扣文案
     */
    fun updateOffText()
}
