/*
 * Creates a fresh CameraCenterPresenter for a CameraCenterComponent, attaches the component to it
 * as its view, and stores it in the component's mPresenter field, which the component's timing
 * methods call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraCenterPresenter;

public final class CameraCenterComponent$$PresenterBinder implements PresenterBinder<CameraCenterComponent> {
    @Override
    public void bindPresenter(CameraCenterComponent component) {
        CameraCenterPresenter presenter = new CameraCenterPresenter();
        presenter.attachView(component);
        component.mPresenter = presenter;
    }
}
