/*
 * MVP view that shows a countdown time given as an int and later ends that display.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraCenterView extends MvpView {
    void endTimeView();

    void showTimeView(int time);
}
