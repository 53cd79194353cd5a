/*
 * Builds a FilterBeautyPresenter, attaches the MyKitFilterComponent to it as its view, and stores
 * it in the component's mPresenter field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.FilterBeautyPresenter;

public final class MyKitFilterComponent$$PresenterBinder implements PresenterBinder<MyKitFilterComponent> {

    @Override
    public void bindPresenter(MyKitFilterComponent target) {
        FilterBeautyPresenter filterBeautyPresenter = new FilterBeautyPresenter();
        // Attaching before assigning means mPresenter is only set once the presenter already knows
        // its view.
        filterBeautyPresenter.attachView(target);
        target.mPresenter = filterBeautyPresenter;
    }
}
