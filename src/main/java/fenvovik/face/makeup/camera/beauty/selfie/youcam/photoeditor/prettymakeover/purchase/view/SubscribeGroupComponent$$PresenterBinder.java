/*
 * Creates a new SubscribeDetailPresenter, attaches the component to it as its view, then stores it
 * in the component's mPresenter, so each bindPresenter call gives the component a fresh presenter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.SubscribeDetailPresenter;

public final class SubscribeGroupComponent$$PresenterBinder implements PresenterBinder<SubscribeGroupComponent> {
  @Override
  public void bindPresenter(SubscribeGroupComponent t) {
    SubscribeDetailPresenter mPresenter = new SubscribeDetailPresenter();
    mPresenter.attachView(t);
    t.mPresenter = mPresenter;
  }
}
