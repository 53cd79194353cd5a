/*
 * MVP view that receives camera callbacks. These cover opening, switching facing, aspect-ratio and
 * grid-margin changes, showing and hiding the front flash, JPEG capture success or failure, and
 * permission denials by security programs. The flash mode is read back as a String.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import androidx.annotation.NonNull;

import com.meitu.library.camera.MTCamera;

import java.util.List;

public interface PVCameraView extends CameraView {
    void afterSwitchCamera(String facing);

    String getFlashMode();

    void onAspectRatioChange(MTCamera.c_2 aspectRatio);

    /**
     * Overload that carries a width and a height along with the new ratio.
     */
    void onAspectRatioChange(MTCamera.c_2 aspectRatio, int width, int height);

    void onCameraOpenSuccess();

    /**
     * The named-programs variant takes the list of programs, while the next method covers denials
     * whose program is not known.
     */
    void onCameraPermissionDeniedBySecurityPrograms(List<MTCamera.SecurityProgram> programs);

    void onCameraPermissionDeniedByUnknownSecurityPrograms();

    void onGridLineMarginChange(int topMargin, int bottomMargin);

    void onHideFrontFlashView();

    void onJpegPictureTaken(@NonNull MTCamera camera, MTCamera.h cameraInfo, @NonNull MTCamera.n picture);

    void onShowFrontFlashView();

    void onTakePicture(boolean flag, boolean otherFlag, int value);

    void onTakePictureFailed(@NonNull MTCamera camera, MTCamera.h cameraInfo);

    void onTouchDown();
}
