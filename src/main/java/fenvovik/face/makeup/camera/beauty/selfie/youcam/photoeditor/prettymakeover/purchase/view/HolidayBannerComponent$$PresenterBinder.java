/*
 * Creates a HolidayBannerPresenter, attaches the given component as its view, and stores it in the
 * component's mPresenter field, which the component uses from initData onward.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.HolidayBannerPresenter;

public final class HolidayBannerComponent$$PresenterBinder implements PresenterBinder<HolidayBannerComponent> {
  @Override public void bindPresenter(HolidayBannerComponent target) {
    HolidayBannerPresenter presenter = new HolidayBannerPresenter();
    presenter.attachView(target);
    target.mPresenter = presenter;
  }
}
