/*
 * Creates a new BeautyPresenter for a MagicFragment, attaches the fragment as the presenter's
 * view, and stores it in mCameraBeautyPresenter, which MagicFragment.initView and onResume call
 * without a null check.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.BeautyPresenter;

public final class MagicFragment$$PresenterBinder implements PresenterBinder<MagicFragment> {
    public MagicFragment$$PresenterBinder() {
    }

    @Override
    public void bindPresenter(MagicFragment target) {
        BeautyPresenter presenter = new BeautyPresenter();
        presenter.attachView(target);
        target.mCameraBeautyPresenter = presenter;
    }
}
