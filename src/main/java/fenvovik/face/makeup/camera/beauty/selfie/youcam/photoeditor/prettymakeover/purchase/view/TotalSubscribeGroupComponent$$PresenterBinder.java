/*
 * Gives a TotalSubscribeGroupComponent a new SubscribeDetailPresenter. The component is attached
 * as the presenter's view before the presenter is stored in the component's mPresenter field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.SubscribeDetailPresenter;

public final class TotalSubscribeGroupComponent$$PresenterBinder implements PresenterBinder<TotalSubscribeGroupComponent> {
  @Override
  public void bindPresenter(TotalSubscribeGroupComponent component) {
    // Each call builds a fresh presenter, so binding again replaces the earlier one.
    SubscribeDetailPresenter presenter = new SubscribeDetailPresenter();
    presenter.attachView(component);
    component.mPresenter = presenter;
  }
}
