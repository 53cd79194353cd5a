/*
 * Contract for the fragment view that renders the camera preview. Callers push beauty level, skin
 * mode, filter, flash, aspect ratio, zoom and capture requests into it. beautyRender returns its
 * processed output through FaceDataCallback, not through a return value.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.FragmentView;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public interface CameraRenderView extends FragmentView {
    /**
     * The result arrives later in the callback, so callers must not expect the bitmap to be
     * processed when this call returns.
     */
    void beautyRender(NativeBitmap bitmap, FaceDataCallback callback);

    boolean isCameraOpenRender();

    boolean isFrontCamera();

    void onBeautyLevelChanged(int level);

    void onDarkCornerEnabledChanged(boolean enabled);

    void onFilterAlphaChanged(int alpha);

    /**
     * The filter bean, its list position and an alpha value arrive together, so all three can be
     * applied in one step.
     */
    void onFitlerChanged(FilterBean filterBean, int position, int alpha);

    void onFocusBlurEnabledChanged(boolean enabled);

    void onSkinModeChanged(float skinMode);

    void onSwitchAspectRatio(MTCamera.c_2 aspectRatio);

    void onSwitchCamera();

    void onSwitchFlashMode(String flashMode);

    void onTakePicture(boolean flag, boolean otherFlag, int value);

    void resumeManual();

    void setFilter(FilterBean filterBean);

    void setMTRenderEnable(boolean enable);

    void setZoom(float zoom);

    void stopManual();

    public interface FaceDataCallback {
        /**
         * Delivers the detected face data along with both the source bitmap and the rendered
         * result.
         */
        void onFaceDataReady(MTFaceData faceData, NativeBitmap source, NativeBitmap result);
    }
}
