/*
 * Creates a new CameraBottomPresenter for each CameraBottomComponent passed to bindPresenter,
 * attaches the component to it as its view, and stores it in the component's package-visible
 * mPresenter field, which takePicture uses for logging.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraBottomPresenter;

public final class CameraBottomComponent$$PresenterBinder implements PresenterBinder<CameraBottomComponent> {
  @Override
  public void bindPresenter(CameraBottomComponent target) {
    CameraBottomPresenter presenter = new CameraBottomPresenter();presenter.attachView(target);
    target.mPresenter = presenter;
  }
}
