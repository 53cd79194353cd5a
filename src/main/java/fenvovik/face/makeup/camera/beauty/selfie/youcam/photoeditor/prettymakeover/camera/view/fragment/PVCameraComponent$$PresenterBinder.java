/*
 * Wires presenters into a PVCameraComponent: a new TakePhotoPresenter and a new CameraPresenter
 * each get the component attached as their view and are stored in its package-private fields. This
 * has to happen before the component's lifecycle runs, because onCreate and the capture callbacks
 * dereference both fields without null checks.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.TakePhotoPresenter;

public final class PVCameraComponent$$PresenterBinder implements PresenterBinder<PVCameraComponent> {
  @Override public void bindPresenter(PVCameraComponent component) {
    TakePhotoPresenter takePhotoPresenter = new TakePhotoPresenter();
    takePhotoPresenter.attachView(component);
    component.mTakePhotoPresenter = takePhotoPresenter;

    CameraPresenter pVCameraPresenter = new CameraPresenter();
    pVCameraPresenter.attachView(component);
    component.mPVCameraPresenter = pVCameraPresenter;

  }
}
