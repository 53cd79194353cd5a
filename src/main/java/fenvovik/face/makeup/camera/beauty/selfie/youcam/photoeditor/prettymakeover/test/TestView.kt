/*
 * Empty view contract that serves as the view type for TestPresenter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test

import com.android.component.mvp.mvp.view.MvpView

interface TestView : MvpView {
}
