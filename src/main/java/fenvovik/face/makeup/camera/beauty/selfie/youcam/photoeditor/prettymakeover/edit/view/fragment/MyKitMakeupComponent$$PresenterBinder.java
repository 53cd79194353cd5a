/*
 * Builds a MakeupPresenter, attaches the MyKitMakeupComponent as its view, and stores it in
 * mPresenter, so the field is only set once the presenter knows its view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.MakeupPresenter;

public final class MyKitMakeupComponent$$PresenterBinder implements PresenterBinder<MyKitMakeupComponent> {

    @Override
    public void bindPresenter(MyKitMakeupComponent target) {
        MakeupPresenter makeupPresenter = new MakeupPresenter();
        makeupPresenter.attachView(target);
        target.mPresenter = makeupPresenter;
    }
}
