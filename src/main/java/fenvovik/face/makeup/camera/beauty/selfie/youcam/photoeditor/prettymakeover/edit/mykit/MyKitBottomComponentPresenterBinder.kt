/*
 * Creates a MyKitBottomPresenter, attaches the component as its view and stores it in mPresenter,
 * which must happen before onViewCreated reads it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import com.android.component.mvp.presenter.binder.PresenterBinder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter.MyKitBottomPresenter

class `MyKitBottomComponent$$PresenterBinder` : PresenterBinder<MyKitBottomComponent> {
    override fun bindPresenter(owner: MyKitBottomComponent) {
        owner.mPresenter = MyKitBottomPresenter().also {
            it.attachView(owner)
        }


    }

}
