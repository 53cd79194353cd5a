package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.d.c.a_2;

/**
 * showTimeView receives a time value, and endTimeView takes none.
 */
public interface CameraCenterView extends a_2 {
    void endTimeView();

    void showTimeView(int time);
}
