/*
 * Drives the camera screen's top bar: a back button, flash toggles for the back and front lenses,
 * a self-timer cycle, a lens switch, and a settings button with a red dot and a one-time tip
 * popup. ButterKnife injects the views and routes clicks to onClick. onClick either changes
 * persisted settings in CameraConfig or forwards the action to the inherited camera behaviors.
 * Every icon picks a dark or light drawable from the bottom behavior's current photo ratio, so
 * onContainerInflated must set mCameraBottomBehavior before any icon refresh. The red dot is
 * recomputed on each RedDotEvent from EventBus, and the tip popup is hidden on pause and shown
 * again on resume.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.camera.util.g;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.FlashModeSwitcher;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CheckPhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FlashModeView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.CameraConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager.RedDotRegistry;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.AppStateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FlashModeView, so other components can read the back flash mode, ask this bar to
 * redraw its flash and timer icons, or change which flash control is visible.
 */
public class CameraTitleComponent extends BehaviorCameraComponent implements FlashModeView {
    @BindView(R.id.iv_camera_cancel)
    ImageView mBackButton;
    @BindView(R.id.layout_flash)
    FrameLayout mFLFlash;
    @BindView(R.id.layout_front_flash)
    FrameLayout mFLFrontFlash;

    @BindView(R.id.iv_front_flash)
    ImageView mIvFrontFlash;

    @BindView(R.id.iv_flash)
    ImageView mIvFlash;
    @BindView(R.id.b_timing)
    ImageView mIvTiming;
    @BindView(R.id.iv_camera_switch)
    ImageView mCameraSwitch;
    @BindView(R.id.iv_camera_more)
    ImageView mCameraMore;
    @BindView(R.id.iv_camera_more_red_dot)
    ImageView mCameraMoreRedDot;
    @BindView(R.id.cancel_layout)
    FrameLayout mCancelLayout;
    @BindView(R.id.layout_timing)
    FrameLayout mLayoutTiming;
    @BindView(R.id.layout_camera_switch)
    FrameLayout mLayoutCameraSwitch;
    @BindView(R.id.layout_camera_more)
    FrameLayout mLayoutCameraMore;
    @BindView(R.id.rl_top_bar)
    LinearLayout mRlTop;

    /**
     * Holds either FRONT_FACING or BACK_FACING; updateFlashVisible compares against exactly these
     * strings to choose which flash layout to show.
     */
    private String mCameraId;
    /**
     * Created lazily by showMoreTip and then reused. While it is null, showMoreTipWindow and
     * hideMoreTipWindow do nothing, so resuming cannot bring the tip back until showMoreTip has
     * run once.
     */
    private PopupWindow mPopupWindow;

    /**
     * Owns only the back lens flash mode; the front flash state is a separate persisted flag in
     * CameraConfig.
     */
    private FlashModeSwitcher mFlashStateMachine = new FlashModeSwitcher();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_title_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle bundle) {
    }

    @Override
    protected void initWidgets() {
        // The boolean result decides which lens id this bar starts with; when it is false, the
        // lens switch icon is also hidden.
        boolean isFrontCamera = g.f(getContext());
        if (isFrontCamera) {
            mCameraId = "FRONT_FACING";
        } else {
            mCameraId = "BACK_FACING";
            mCameraSwitch.findViewById(R.id.iv_camera_switch).setVisibility(View.GONE);
        }
        // The flash button of the camera that opens first.
        updateFlashVisible(mCameraId);

        // The settings red dot shows only when red dots are not disabled app-wide and the registry
        // still wants the TakePhotoSound dot; onMessageEvent repeats this same check.
        boolean showRedDot = !AppStateUtils.isRedDotDisabled(getContext())
            && RedDotRegistry.shouldShow(RedDot.TakePhotoSound.class);
        ViewUtils.setVisible(showRedDot, new View[]{mCameraMoreRedDot});
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        // Must be looked up here, because every icon refresh below and in the click handlers reads
        // the current photo ratio from it.
        mCameraBottomBehavior = findBehavior(CheckPhotoView.class);
        // Restores the timer icon from the persisted delay: 0, 3 and 5 map to the off, 3s and 5s
        // icons, and any other stored value leaves the icon as laid out.
        switch (CameraConfig.getTakePhotoType(getContext())) {
            case 0:
                // Either of these two ratio values selects the dark icon set, and every other
                // ratio uses the light set; the same rule is repeated in each icon method.
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_light);
                }
                break;
            case 3:
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_light);
                }
                break;
            case 5:
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_light);
                }
                break;
            default:
                break;
        }
        // Front flash is forced off on each inflation, so an earlier front flash choice never
        // carries over, and the icon is then redrawn to match.
        CameraConfig.setFrontFlash(mActivity, false);
        setFrontFlash();
    }

    @OnClick({R.id.layout_flash, R.id.layout_front_flash, R.id.cancel_layout, R.id.layout_timing, R.id.layout_camera_more, R.id.layout_camera_switch})
    public void onClick(View view) {
        // Each case matches one of the six ids in the annotation; any other id falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.cancel_layout:
                cancel();
                break;
            case R.id.layout_flash:
                Logger.d("dev_test", "layout_flash");
                switchFlash();
                break;
            case R.id.layout_front_flash:
                Logger.d("dev_test", "layout_front_flash");
                switchFrontFlash();
                break;
            case R.id.layout_timing:
                // The timer advances first, then the bottom behavior is asked to refresh its
                // ratio-dependent UI.
                setBtnTiming();
                mCameraBottomBehavior.changePhotoRatioUI();
                break;
            case R.id.layout_camera_switch:
                mPVCameraBehavior.onSwitchCamera();
                break;
            case R.id.layout_camera_more:
                mainCameraBehavior.showOrHideCameraSettingWindow();
                // The preference is cleared only when a visible tip was actually dismissed.
                // Opening settings before the tip appears therefore keeps the tip pending for a
                // later showMoreTip.
                boolean hideSuccess = hideMoreTipWindow();
                if (hideSuccess) {
                    AppPreferences.getInstance().putBoolean("is_first_show_camera_setting", false);
                }
                break;
            default:
                break;
        }
    }

    private void setBackFlash() {
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
            // Mode strings are compared exactly: on and auto have their own icons, and any other
            // value, including null, shows the off icon.
            if ("on".equals(mFlashStateMachine.getMode())) {
                mIvFlash.setImageResource(R.drawable.ic_flash_on_dark);
            } else if ("auto".equals(mFlashStateMachine.getMode())) {
                mIvFlash.setImageResource(R.drawable.ic_flash_auto_dark);
            } else {
                mIvFlash.setImageResource(R.drawable.ic_flash_off_dark);
            }
        } else {
            if ("on".equals(mFlashStateMachine.getMode())) {
                mIvFlash.setImageResource(R.drawable.ic_flash_on_light);
            } else if ("auto".equals(mFlashStateMachine.getMode())) {
                mIvFlash.setImageResource(R.drawable.ic_flash_auto_light);
            } else {
                mIvFlash.setImageResource(R.drawable.ic_flash_off_light);
            }
        }
    }

    private void setFrontFlash() {
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
            // Reads the persisted front flash flag rather than the state machine, so this icon
            // reflects CameraConfig alone.
            if (CameraConfig.isFrontFlash(mActivity)) {
                mIvFrontFlash.setImageResource(R.drawable.ic_flash_on_dark);
            } else {
                mIvFrontFlash.setImageResource(R.drawable.ic_flash_off_dark);
            }
        } else {
            if (CameraConfig.isFrontFlash(mActivity)) {
                mIvFrontFlash.setImageResource(R.drawable.ic_flash_on_light);
            } else {
                mIvFrontFlash.setImageResource(R.drawable.ic_flash_off_light);
            }
        }
    }

    private void switchFlash() {
        // The mode advances before the icon redraw and the camera call, so both of them see the
        // new mode.
        mFlashStateMachine.nextMode();
        setBackFlash();
        mPVCameraBehavior.onSwitchFlashMode(mFlashStateMachine.getMode());

    }

    private void switchFrontFlash() {
        // Toggles the persisted flag and redraws the icon; unlike the back flash, nothing is sent
        // to the camera behavior here.
        CameraConfig.setFrontFlash(mActivity, !CameraConfig.isFrontFlash(mActivity));
        setFrontFlash();
    }

    private void cancel() {
        // When the screen was opened with EXTRA_FROM_GUIDE set to true, the home activity is
        // started before finishing; otherwise the activity only finishes.
        if (mActivity.getIntent().getBooleanExtra("EXTRA_FROM_GUIDE", false)) {
            startActivity(new Intent(mActivity, MakeupHomeActivity.class));
        }
        mActivity.finish();
        EventLogger.logEvent("camera_photo_back");
    }

    public void setBtnTiming() {
        // Cycles the persisted delay 0 to 3 to 5 and back to 0. For example, a stored 3 becomes 5,
        // the icon switches to the 5s variant and a tip announces the change. An unknown stored
        // value changes nothing and shows no tip.
        switch (CameraConfig.getTakePhotoType(getActivity())) {
            case 0:
                CameraConfig.setTakePhotoType(getActivity(), 3);
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_light);
                }
                mCameraTipsBehavior.showSecondTips(getString(R.string.open_timing_3s));
                break;
            case 3:
                CameraConfig.setTakePhotoType(getActivity(), 5);
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_light);
                }
                mCameraTipsBehavior.showSecondTips(getString(R.string.open_timing_5s));
                break;
            case 5:
                CameraConfig.setTakePhotoType(getActivity(), 0);
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_light);
                }
                mCameraTipsBehavior.showSecondTips(getString(R.string.close_timing));
                break;
            default:
                break;
        }
    }

    @Override
    public String getCurrentFlashMode() {
        // Returns the back flash mode only; the front flash flag is not reflected here.
        return mFlashStateMachine.getMode();
    }

    @Override
    public void setFlashUI() {
        setBackFlash();
        setFrontFlash();
    }

    @Override
    public void setTimerUI() {
        // Uses the same mapping as onContainerInflated; it only redraws the icon and leaves the
        // stored delay unchanged.
        switch (CameraConfig.getTakePhotoType(getActivity())) {
            case 0:
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_off_light);
                }
                break;
            case 3:
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_3s_light);
                }
                break;
            case 5:
                if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.f || mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.e) {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_dark);
                } else {
                    mIvTiming.setImageResource(R.drawable.ic_delay_5s_light);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so RedDotEvents reach
        // this component between those two calls, delivered on the main thread where the views can
        // be touched.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotEvent redDotEvent) {
        boolean showRedDot = !AppStateUtils.isRedDotDisabled(getContext())
            && RedDotRegistry.shouldShow(RedDot.TakePhotoSound.class);
        ViewUtils.setVisible(showRedDot, new View[]{mCameraMoreRedDot});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: a tip that is visible at pause is dismissed. On resume,
        // showMoreTip runs again only if the popup already exists, and it still requires the
        // first-show preference to be true.
        hideMoreTipWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        showMoreTipWindow();
    }

    private void showMoreTipWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            showMoreTip();
        }
    }

    private boolean hideMoreTipWindow() {
        // Returns true only when a visible popup was dismissed; the settings click uses this to
        // decide whether to clear the first-show preference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void updateFlashVisible(String cameraId) {
        mCameraId = cameraId;
        // Any id other than these two strings hides both flash layouts. cameraId must be non-null,
        // since equals is called on it.
        ViewUtils.setVisible(mCameraId.equals("BACK_FACING"), new View[]{mFLFlash});
        ViewUtils.setVisible(mCameraId.equals("FRONT_FACING"), new View[]{mFLFrontFlash});
    }

    @Override
    public void updateManual(boolean editInputId) {
        // true hides the tip, and false tries to show it again.
        if (editInputId) {
            hideMoreTipWindow();
        } else {
            showMoreTipWindow();
        }
    }

    @Override
    public void showMoreTip() {
        try {
            // Defaults to true, so the tip keeps appearing until a settings click dismisses a
            // showing tip and stores false.
            boolean isFirst = AppPreferences.getInstance().getBoolean("is_first_show_camera_setting", true);
            if (isFirst) {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindow(mActivity);
                }
                // Returning here avoids replacing the content of a popup that is already on
                // screen.
                if (mPopupWindow.isShowing()) {
                    return;
                }
                View mPopUpView = LayoutInflater.from(mActivity).inflate(R.layout.pop_window_camera_setting, null);
                mPopupWindow.setContentView(mPopUpView);
                // The result is used as the y offset when the popup is shown.
                final int offsetY = com.meitu.library.d.g.a_2.b(mActivity, 56.0F);
                // A ColorDrawable of color 0 is fully transparent, so only the inflated layout is
                // visible.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // Shown after 300 ms. The delayed task rechecks isDestroyView and the popup, so it
                // does nothing if the view is gone by then; otherwise it places the popup at the
                // end-top of the top bar, lowered by offsetY.
                mHandler.postDelayed(() -> {
                    if (!isDestroyView) {
                        if (mPopupWindow != null) {
                            mPopupWindow.showAtLocation(mRlTop,
                                    Gravity.END | Gravity.TOP, 0, offsetY);
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            // Any exception while inflating or configuring the popup is printed and swallowed, so
            // the tip simply does not appear.
            e.printStackTrace();
        }
    }
}
