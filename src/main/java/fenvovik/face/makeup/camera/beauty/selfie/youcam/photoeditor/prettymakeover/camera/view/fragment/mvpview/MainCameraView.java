/*
 * MVP view for the main camera screen. It switches filters by index and bean, reports whether a
 * picture is being taken, and returns to its normal state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public interface MainCameraView extends MvpView {
    void changeFilter(int index, FilterBean filterBean, boolean flag);

    boolean isTakingPicture();

    void toNormal();
}
