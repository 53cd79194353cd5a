/*
 * Creates an EditPresenter for the edit activity and attaches the activity as its view. Only then
 * does it store the presenter in the activity's package-private mPresenter field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.EditPresenter;

public final class MakeupEditActivity$$PresenterBinder implements PresenterBinder<MakeupEditActivity> {

    @Override
    public void bindPresenter(MakeupEditActivity target) {
        EditPresenter mEditPresenter = new EditPresenter();
        mEditPresenter.attachView(target);
        target.mPresenter = mEditPresenter;
    }
}
