/*
 * Contract for the camera's filter overlay view. It controls the filter panel and its pop window,
 * the zoom indicator, grid lines, settings window, open-camera animation and capture. Its boolean
 * queries let callers check lock, animation and visibility state before acting.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import android.view.MotionEvent;

import com.android.component.mvp.fragment.FragmentView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public interface FilterView extends FragmentView {
    FilterBean getCurrentFlterBean();

    /**
     * Receives both the start and the end MotionEvent of a fling.
     */
    void handleFlingTouchEvent(MotionEvent startEvent, MotionEvent endEvent);

    void hideCameraZoomer();

    void hideFilterFragment();

    boolean hideFilterMaybe();

    boolean isFilterFragmentAnim();

    boolean isFilterFragmentShow();

    boolean isFilterLocked();

    boolean isFilterSaveIntercepted();

    boolean isInCameraAnim();

    void removeFilterMorePopWindow();

    /**
     * Takes the current zoom together with its upper bound.
     */
    void setCameraZoomer(float zoom, float maxZoom);

    void setGridLineMargin(int topMargin, int bottomMargin);

    void showFilterFragment();

    void showFilterMorePopWindow();

    void showOrHideCameraSettingWindow();

    void showOrHideGridLine(boolean show);

    void startOpenCameraAnimation();

    void takePicture();
}
