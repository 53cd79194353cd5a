package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.d.c.a_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public interface MainCameraView extends a_2 {
    /**
     * Receives both the index and the FilterBean, so the bean does not have to be looked up again.
     */
    void changeFilter(int index, FilterBean filterBean, boolean flag);

    boolean isTakingPicture();

    void toNormal();
}
