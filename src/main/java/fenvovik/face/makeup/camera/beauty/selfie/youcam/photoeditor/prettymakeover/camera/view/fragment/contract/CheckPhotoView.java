/*
 * Contract for the view that checks a captured photo. It exposes and sets the current photo ratio,
 * returns the result bitmap, reports capture state and switches between dark and light styling.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.FragmentView;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

public interface CheckPhotoView extends FragmentView {
    void changePhotoRatioUI();

    void changeToDark();

    void changeToLight();

    MTCamera.c_2 getCurrentPhotoRatio();

    NativeBitmap getResultBitmap();

    boolean isTakingPicture();

    void onTakePictureFinish();

    void setCurrentPhotoRatio(MTCamera.c_2 ratio);

    void takePicture();
}
