/*
 * Creates a MagicBeautyRenderPresenter, attaches the given BeautyMagicFragment to it as its view,
 * and stores it in the fragment's package-visible mMagicBeautyPresenter field.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.presenter.binder.PresenterBinder;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.MagicBeautyRenderPresenter;

public final class BeautyMagicFragment$$PresenterBinder implements PresenterBinder<BeautyMagicFragment> {
  @Override
  public void bindPresenter(BeautyMagicFragment target) {
    MagicBeautyRenderPresenter presenter = new MagicBeautyRenderPresenter();
    presenter.attachView(target);
    target.mMagicBeautyPresenter = presenter;
  }

}
