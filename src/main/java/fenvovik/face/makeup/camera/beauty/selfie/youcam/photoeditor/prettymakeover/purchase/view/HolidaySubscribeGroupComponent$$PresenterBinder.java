/*
 * Creates a new SubscribeDetailPresenter on each bindPresenter call, attaches the given
 * HolidaySubscribeGroupComponent to it as its view, and stores it in the component's mPresenter
 * field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.SubscribeDetailPresenter;

public final class HolidaySubscribeGroupComponent$$PresenterBinder implements
		PresenterBinder<HolidaySubscribeGroupComponent> {
	@Override
	public void bindPresenter(HolidaySubscribeGroupComponent component) {
		SubscribeDetailPresenter presenter1 = new SubscribeDetailPresenter();
		presenter1.attachView(component);
		component.mPresenter = presenter1;
	}
}
