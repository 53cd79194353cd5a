/*
 * Gives a second way to wire BokehFragment: it creates a new BokehPresenterImpl, attaches the
 * fragment as its view and stores it in mBokehPresenter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh

import com.android.component.mvp.presenter.binder.PresenterBinder

class `BokehFragment$$PresenterBinder` : PresenterBinder<BokehFragment> {

    override fun bindPresenter(target: BokehFragment) {
        val presenter = BokehPresenterImpl()
        presenter.attachView(target)
        target.mBokehPresenter = presenter
    }
}
