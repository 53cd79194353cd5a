/*
 * MVP view that reports whether the front-facing camera is in use.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraBottomView extends MvpView {
    boolean isCameraFront();
}
