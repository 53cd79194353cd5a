/*
 * Connects CameraTitleComponent to its inflated layout: the constructor looks up each required
 * view by id, casts it and stores it in the component's fields. Six clickable layouts also get a
 * debouncing click listener that forwards the click to the component's onClick. Each of those
 * views is kept in a field here so unbind can detach its listener. unbind reverses all of this
 * once, clearing the target and every injected field, and throws if it is called again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CameraTitleComponent_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; this null check is what makes a second unbind fail.
     */
    private CameraTitleComponent target;

    /**
     * These references to the clickable views are kept so unbind can still remove their listeners
     * after the component's fields are cleared.
     */
    private View flashButton;
    private View frontFlashButton;

    private View cancelButton;
    private View timingButton;
    private View cameraSwitchButton;
    private View cameraMoreButton;

    @UiThread
    public CameraTitleComponent_ViewBinding(CameraTitleComponent cameraTitleComponent, View view) {
        this.target = cameraTitleComponent;

        // findRequiredViewAsType fails with an error built from the description string when the id
        // is missing or the view has another type, so every id here must exist in the layout with
        // the expected class.
        cameraTitleComponent.mRlTop = Utils.findRequiredViewAsType(view, R.id.rl_top_bar, "field 'mRlTop'", LinearLayout.class);
        cameraTitleComponent.mBackButton = Utils.findRequiredViewAsType(view, R.id.iv_camera_cancel, "field 'mBackButton'", ImageView.class);
        // For clickable views, lookup and cast are done as separate steps, so the same View can be
        // stored both in the component field and in flashButton.
        View flashView = Utils.findRequiredView(view, R.id.layout_flash, "field 'mFLFlash' and method 'onClick'");
        cameraTitleComponent.mFLFlash = Utils.castView(flashView, R.id.layout_flash, "field 'mFLFlash'", FrameLayout.class);
        flashButton = flashView;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat taps before calling
        // doClick. doClick passes the clicked view on, so onClick can switch on its id.
        flashView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });

        View frontFlashView = Utils.findRequiredView(view, R.id.layout_front_flash, "field 'mFLFrontFlash' and method 'onClick'");
        cameraTitleComponent.mFLFrontFlash = Utils.castView(frontFlashView, R.id.layout_front_flash, "field 'mFLFrontFlash'", FrameLayout.class);
        frontFlashButton = frontFlashView;
        frontFlashView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });

        // These image views are bound without listeners; in this class only the six layouts
        // receive click listeners.
        cameraTitleComponent.mIvFrontFlash = Utils.findRequiredViewAsType(view, R.id.iv_front_flash, "field 'mIvFrontFlash'", ImageView.class);
        cameraTitleComponent.mIvFlash = Utils.findRequiredViewAsType(view, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
        cameraTitleComponent.mIvTiming = Utils.findRequiredViewAsType(view, R.id.b_timing, "field 'mIvTiming'", ImageView.class);
        cameraTitleComponent.mCameraSwitch = Utils.findRequiredViewAsType(view, R.id.iv_camera_switch, "field 'mCameraSwitch'", ImageView.class);
        cameraTitleComponent.mCameraMore = Utils.findRequiredViewAsType(view, R.id.iv_camera_more, "field 'mCameraMore'", ImageView.class);
        cameraTitleComponent.mCameraMoreRedDot = Utils.findRequiredViewAsType(view, R.id.iv_camera_more_red_dot, "field 'mCameraMoreRedDot'", ImageView.class);

        View cancelView = Utils.findRequiredView(view, R.id.cancel_layout, "field 'mCancelLayout' and method 'onClick'");
        cameraTitleComponent.mCancelLayout = Utils.castView(cancelView, R.id.cancel_layout, "field 'mCancelLayout'", FrameLayout.class);
        cancelButton = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });

        View layoutTimingView = Utils.findRequiredView(view, R.id.layout_timing, "field 'mLayoutTiming' and method 'onClick'");
        cameraTitleComponent.mLayoutTiming = Utils.castView(layoutTimingView, R.id.layout_timing, "field 'mLayoutTiming'", FrameLayout.class);
        timingButton = layoutTimingView;
        layoutTimingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });

        View layoutCameraSwitchView = Utils.findRequiredView(view, R.id.layout_camera_switch, "field 'mLayoutCameraSwitch' and method 'onClick'");
        cameraTitleComponent.mLayoutCameraSwitch = Utils.castView(layoutCameraSwitchView, R.id.layout_camera_switch, "field 'mLayoutCameraSwitch'", FrameLayout.class);
        cameraSwitchButton = layoutCameraSwitchView;
        layoutCameraSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });

        View layoutCameraMoreView = Utils.findRequiredView(view, R.id.layout_camera_more, "field 'mLayoutCameraMore' and method 'onClick'");
        cameraTitleComponent.mLayoutCameraMore = Utils.castView(layoutCameraMoreView, R.id.layout_camera_more, "field 'mLayoutCameraMore'", FrameLayout.class);
        cameraMoreButton = layoutCameraMoreView;
        layoutCameraMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                cameraTitleComponent.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraTitleComponent cameraTitleComponent = target;
        // A second unbind throws IllegalStateException instead of silently repeating the cleanup.
        if (cameraTitleComponent == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        cameraTitleComponent.mRlTop = null;
        cameraTitleComponent.mBackButton = null;
        cameraTitleComponent.mFLFlash = null;
        cameraTitleComponent.mFLFrontFlash = null;

        cameraTitleComponent.mIvFrontFlash = null;
        cameraTitleComponent.mIvFlash = null;
        cameraTitleComponent.mIvTiming = null;
        cameraTitleComponent.mCameraSwitch = null;
        cameraTitleComponent.mCameraMore = null;
        cameraTitleComponent.mCameraMoreRedDot = null;
        cameraTitleComponent.mCancelLayout = null;
        cameraTitleComponent.mLayoutTiming = null;
        cameraTitleComponent.mLayoutCameraSwitch = null;
        cameraTitleComponent.mLayoutCameraMore = null;

        // Listeners are removed through the stored views rather than the component fields, because
        // those fields were already set to null above.
        flashButton.setOnClickListener(null);
        flashButton = null;

        frontFlashButton.setOnClickListener(null);
        frontFlashButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        timingButton.setOnClickListener(null);
        timingButton = null;
        cameraSwitchButton.setOnClickListener(null);
        cameraSwitchButton = null;
        cameraMoreButton.setOnClickListener(null);
        cameraMoreButton = null;

    }

}
