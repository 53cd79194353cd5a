/*
 * View callbacks for an unlock flow: completion, plus showing and hiding an in-progress indicator.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import com.android.component.mvp.mvp.view.MvpView

interface UnlockView : MvpView {

    fun onComplete()

    fun onShowProcessUnlock()

    fun onHideProcessUnlock()
}
