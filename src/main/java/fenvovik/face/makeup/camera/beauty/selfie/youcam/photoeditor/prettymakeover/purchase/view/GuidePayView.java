package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.mvp.view.MvpView;

/** The guide pay page as its presenter drives it: a loading state while billing sets up. */
public interface GuidePayView extends MvpView {
    void showLoading(Boolean show);
}
