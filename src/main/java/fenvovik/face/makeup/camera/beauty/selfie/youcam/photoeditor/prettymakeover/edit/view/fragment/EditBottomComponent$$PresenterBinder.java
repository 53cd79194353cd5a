/*
 * Creates an EditBottomPresenter, attaches the given EditBottomComponent to it as its view, and
 * stores it in the component's package-visible mPresenter field, which the component's widget
 * setup then depends on.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter.EditBottomPresenter;

public final class EditBottomComponent$$PresenterBinder implements PresenterBinder<EditBottomComponent> {
    public void bindPresenter(EditBottomComponent target) {
        EditBottomPresenter presenter = new EditBottomPresenter();
        presenter.attachView(target);
        target.mPresenter = presenter;
    }
}
