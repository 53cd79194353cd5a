/*
 * Builds the camera screen's presenter and links it to the component in both directions.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

public final class MainCameraComponent$$PresenterBinder implements com.android.component.mvp.presenter.binder.PresenterBinder<fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MainCameraComponent> {
    @Override
    public void bindPresenter(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MainCameraComponent component) {
        fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.MainCameraPresenter presenter = new fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.MainCameraPresenter();
        // The presenter receives the component as its view before the component can reach the
        // presenter, so the presenter already has a view when the component first uses it.
        presenter.attachView(component);
        component.mPresenter = presenter;
    }
}
