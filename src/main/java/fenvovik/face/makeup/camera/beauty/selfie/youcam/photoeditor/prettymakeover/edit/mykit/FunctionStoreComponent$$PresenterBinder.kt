/*
 * Creates a FunctionStorePresenter, attaches the given FunctionStoreComponent to it as its view,
 * and stores it in the fragment's mPresenter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import com.android.component.mvp.presenter.binder.PresenterBinder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter.FunctionStorePresenter

class `FunctionStoreComponent$$PresenterBinder` : PresenterBinder<FunctionStoreComponent> {
    override fun bindPresenter(fragment: FunctionStoreComponent) {
        val presenter = FunctionStorePresenter()
        presenter.attachView(fragment)
        // The fragment reads this lateinit field in onViewCreated and onDestroy, so binding must
        // happen before either runs.
        fragment.mPresenter = presenter
    }
}
