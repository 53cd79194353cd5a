/*
 * Binder that creates a ColorsPresenterImpl, attaches the fragment as its view and stores it in
 * the public mColorsPresenter field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import com.android.component.mvp.presenter.binder.PresenterBinder

class `ColorsFragment$$PresenterBinder` : PresenterBinder<ColorsFragment> {
    override public fun bindPresenter(f: ColorsFragment) {
        val presenter : ColorsPresenterImpl = ColorsPresenterImpl()
        presenter.attachView(f)
        f.mColorsPresenter = presenter
    }
}
