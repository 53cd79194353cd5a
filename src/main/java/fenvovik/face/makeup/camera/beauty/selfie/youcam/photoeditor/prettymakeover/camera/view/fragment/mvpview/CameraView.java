/*
 * Empty marker MVP view that both PVCameraView and TakePhotoView extend.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraView extends MvpView {
}
