/*
 * Runs the camera screen as a component: lifecycle calls are forwarded to a CameraPresenter,
 * finished JPEG captures go to a TakePhotoPresenter together with the current preview margins, and
 * UI events from the title, bottom and main behaviors are turned into presenter calls. It also
 * checks the camera and storage runtime permissions and shows a dialog for a denied one. State
 * shared across callbacks is small: the EGL engine taken from the container, the last margins, a
 * pending camera-open flag and the saved window brightness. attachContainer has to run before
 * onCreate so initCamera gets the engine, and EventBus delivery only happens between onCreate and
 * onDestroy.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.component.mvp.fragment.container.Container;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.TakePhotoPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FlashModeView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.PVCameraView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.TakePhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ActiveHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.CameraStateEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.WindowBrightnessKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PVCameraComponent extends BehaviorCameraComponent implements TakePhotoView, PVCameraView, CameraRenderView {
    private static final String TAG = "PVCameraComponent";
    /**
     * Checked one by one in requestPermissionsIfNecessary; only the denied ones are requested, and
     * createNoPermissionDialog has a dialog for each of these two.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Set when onCameraOpenSuccess arrives before mainCameraBehavior exists, so the
     * CameraStateEvent handler can replay it; cleared once the open animation starts.
     */
    private boolean isRequestOpenSuccessed;
    /**
     * Last grid-line margins from onGridLineMarginChange, kept so onContainerInflated can pass
     * them to mainCameraBehavior if it was still null when they arrived.
     */
    private int mGlidLineTopMargin;
    private int mGlidLineBottomMargin;
    /**
     * Preview margins from the three-argument onAspectRatioChange; passed with each JPEG capture
     * and 0 until that callback has run.
     */
    private int mTopMargin;
    private int mButtonMargin;
    /**
     * Filled by setBrightness and restored by revertBrightness; only one value is kept, so showing
     * and hiding the front flash view must alternate, or the restored value would be the forced
     * 1.0f.
     */
    private float mPreWindowBrightness;

    /**
     * Package-private so PVCameraComponent$$PresenterBinder, in the same package, can assign both
     * presenters.
     */
    CameraPresenter mPVCameraPresenter;
    TakePhotoPresenter mTakePhotoPresenter;
    private AlertDialogBuilder mPermissionDialog;

    /**
     * Taken from a CameraContainer in attachContainer and used by initCamera and beautyRender; it
     * stays null if the attached container is of another type.
     */
    private com.meitu.library.renderer.gl.engine.EglEngine eglEngine;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_layout;
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {
    }

    private void setBrightness() {
        mPreWindowBrightness = WindowBrightnessKt.getWindowBrightness(mActivity);
        WindowBrightnessKt.setWindowBrightness(mActivity, 1.0f);
    }

    private void revertBrightness() {
        WindowBrightnessKt.setWindowBrightness(mActivity, mPreWindowBrightness);
    }


    @Override
    public void onJpegPictureTaken(@NonNull MTCamera camera,
                                   @NonNull MTCamera.h captureResult,
                                   @NonNull MTCamera.n frameData) {

        // A capture is passed on only when both the value taken from captureResult and frameData.c
        // are non-null; in any other case the bottom behavior is told the capture is over so the
        // take-picture flow ends.
        MTCamera.o outputData = captureResult.q();
        if (outputData != null && frameData.c != null) {
            Logger.d(TAG, "onJpegPictureTaken success");
            mTakePhotoPresenter.onCaptureRequest(outputData, frameData, mTopMargin, mButtonMargin);
        } else {
            Logger.d(TAG, "onJpegPictureTaken fail");
            mCameraBottomBehavior.onTakePictureFinish();
        }

    }

    @Override
    public void onTakePictureFailed(@NonNull MTCamera camera, @NonNull MTCamera.h reason) {
        // A failed capture ends the flow the same way as an incomplete JPEG result.
        Logger.d(TAG, "onTakePictureFailed fail");
        mCameraBottomBehavior.onTakePictureFinish();
    }

    /***
     *
     * after switch camera draw flash state
     */
    @Override
    public void afterSwitchCamera(String currentId) {
        if (mCameraTitleBehavior != null && activityWithoutFinished()) {
            mCameraTitleBehavior.updateFlashVisible(currentId);
        }
    }

    @Override
    public void onTakePicture(boolean front, boolean isMirror, int previewRatio) {
        // With no free slot nothing is captured, and the bottom behavior is released at once
        // instead of waiting for a capture callback.
        if (mTakePhotoPresenter.hasFreeSlot()) {
            mTakePhotoPresenter.setFrontCamera(front);
            mTakePhotoPresenter.setMirrored(isMirror);
            mTakePhotoPresenter.setPreviewRatio(previewRatio);
            if (mPVCameraPresenter.isFrontFlashNeeded()) {
                onShowFrontFlashView();
                // The presenter gets the front-flash flag 100 ms later through mHandler, after
                // this call has shown the flash view and raised the brightness.
                mHandler.postDelayed(() -> mPVCameraPresenter.setFrontFlash(true), 100);
            } else {
                mPVCameraPresenter.setFrontFlash(false);
            }
        } else {
            mCameraBottomBehavior.onTakePictureFinish();
        }
    }


    @Override
    public void attachContainer(@NonNull Container container) {
        super.attachContainer(container);
        if (container instanceof CameraContainer) {
            // Captured here because onCreate passes it to initCamera; if onCreate ran first,
            // initCamera would receive null.
            eglEngine = ((CameraContainer) container).getEglEngine();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the CameraStateEvent and
        // ActiveHolder subscribers receive events only in between.
        EventBus.getDefault().register(this);
        mPVCameraPresenter.onCreate(savedInstanceState);
        // The engine passed here is whatever attachContainer stored, null if no CameraContainer
        // was attached.
        mPVCameraPresenter.initCamera(this, eglEngine, savedInstanceState, R.id.camera_layout);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPVCameraPresenter.onPreviewViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request is posted 300 ms later, so requestPermissionsIfNecessary rechecks
        // getActivity in case the fragment has been detached by then.
        mHandler.postDelayed(() -> {
            requestPermissionsIfNecessary();
        }, 300);
        mPVCameraPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPVCameraPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPVCameraPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPVCameraPresenter.onStop();
        // Closes any permission dialog when the fragment stops; nothing reopens it until a new
        // permission result or camera callback arrives.
        dismissPermissionDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the presenters are destroyed, so neither EventBus handler can reach
        // a destroyed presenter.
        EventBus.getDefault().unregister(this);
        mPVCameraPresenter.onDestroy();
        mTakePhotoPresenter.unregisterEvents();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPVCameraPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera object, when one exists, receives the raw result before this component
        // decides which dialog to show.
        if (mPVCameraPresenter.getCamera() != null) {
            mPVCameraPresenter.getCamera().a(requestCode, permissions, grantResults);
        }
        checkRequestPermissionsResult(permissions, grantResults);
    }

    private void requestPermissionsIfNecessary() {
        if (getActivity() == null) {
            return;
        }
        // Below Android 6.0 there are no runtime permissions, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermission = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                int permissionState = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), permission);
                if (permissionState == PackageManager.PERMISSION_DENIED) {
                    missingPermission.add(permission);
                }
            }
            if (!missingPermission.isEmpty()) {
                // Only the missing permissions are asked for; with both granted no request is
                // made.
                requestPermissions(missingPermission.toArray(new String[missingPermission.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void checkRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each denied permission replaces the previous dialog: with CAMERA and
            // WRITE_EXTERNAL_STORAGE both denied, the camera dialog is created, then dismissed,
            // and only the storage dialog stays.
            for (int i = 0; i < permissions.length; i ++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        dismissPermissionDialog();
                        // A rationale is still allowed, so the dialog's confirm button asks for
                        // the permissions again.
                        mPermissionDialog = createNoPermissionDialog(permissions[i], true);
                    } else {
                        // No rationale means the request can't be shown again; the dialog leads to the settings instead
                        dismissPermissionDialog();
                        mPermissionDialog = createNoPermissionDialog(permissions[i], false);
                    }
                }
            }
        }
    }

    private void dismissPermissionDialog() {
        if (mPermissionDialog != null) {
            // dismissAllowingStateLoss lets the dismissal go through even after state has been
            // saved, as can be the case when this runs from onStop.
            mPermissionDialog.dismissAllowingStateLoss();
            mPermissionDialog = null;
        }
    }

    private AlertDialogBuilder createNoPermissionDialog(String permission, boolean shouldRequestPermission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return createCameraNoPermissionDialog(shouldRequestPermission);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return createStorageNoPermissionDialog(shouldRequestPermission);
            default:
                // Any other permission gets no dialog, so mPermissionDialog becomes null, which
                // dismissPermissionDialog accepts.
                return null;
        }
    }

    private AlertDialogBuilder createCameraNoPermissionDialog(boolean shouldRequestPermission) {
        return AlertDialogBuilder.builder(getContext())
                .setTitle(R.string.no_permission_prompt_camera_title)
                .setMessage(R.string.no_permission_prompt_camera_captions)
                .setPositiveText(R.string.no_permission_prompt_camera_cta)
                .setNegativeText(R.string.no_permission_prompt_camera_off)
                .setCancelable(true)
                .setConfirmListener((AlertDialogBuilder.ConfirmListener) view -> {
                    // True re-runs the permission request; false hands the activity to the camera
                    // library's util call instead.
                    if (shouldRequestPermission) {
                        requestPermissionsIfNecessary();
                    } else {
                        com.meitu.library.camera.util.g.a(mActivity);
                    }
                })
                .setNegativeClickListener((AlertDialogBuilder.NegativeClickListener) view -> {
                    // Declining closes the whole activity, since the camera screen cannot work
                    // without the permission; the null check covers a fragment already detached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }).show(getChildFragmentManager());
    }

    private AlertDialogBuilder createStorageNoPermissionDialog(boolean shouldRequestPermission) {
        return AlertDialogBuilder.builder(getContext())
                .setTitle(R.string.no_permission_prompt_storage_title)
                .setMessage(R.string.no_permission_prompt_storage_captions)
                .setPositiveText(R.string.no_permission_prompt_storage_cta)
                .setNegativeText(R.string.no_permission_prompt_camera_off)
                .setCancelable(true)
                .setConfirmListener((AlertDialogBuilder.ConfirmListener) view -> {
                    if (shouldRequestPermission) {
                        requestPermissionsIfNecessary();
                    } else {
                        com.meitu.library.camera.util.g.a(mActivity);
                    }
                })
                .setNegativeClickListener((AlertDialogBuilder.NegativeClickListener) view -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }).show(getChildFragmentManager());
    }

    @Override
    public void resumeManual() {
        // Restarts the renderer and tells the flash-mode behavior that manual mode is off;
        // stopManual is the mirror image.
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.resumeRenderer();
        }

        FlashModeView behavior = findBehavior(FlashModeView.class);
        if (behavior != null) {
            behavior.updateManual(false);
        }
    }

    @Override
    public void stopManual() {
        // Pauses the renderer and tells the flash-mode behavior that manual mode is on; both steps
        // skip a missing presenter or behavior.
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.pauseRenderer();
        }

        FlashModeView behavior = findBehavior(FlashModeView.class);
        if (behavior != null) {
            behavior.updateManual(true);
        }
    }

    @Override
    public void onAspectRatioChange(MTCamera.c_2 aspectRatio, int topMargin, int bottomMargin) {
        // Keeps the margins so onJpegPictureTaken can pass them with the next capture.
        mTakePhotoPresenter.setCameraMode(aspectRatio);
        mTopMargin = topMargin;
        mButtonMargin = bottomMargin;
    }

    @Override
    public void setMTRenderEnable(boolean active) {
        mPVCameraPresenter.setCameraFlag(active);
    }


    @Override
    public boolean isFrontCamera() {
        return mPVCameraPresenter.isFrontCamera();
    }

    @Override
    public void setFilter(FilterBean filterBean) {
        // The filter applied is the one mainCameraBehavior reports; nothing happens while that
        // behavior is null.
        if (mainCameraBehavior != null) {
            FilterBean filterbean = mainCameraBehavior.getCurrentFlterBean();
            mPVCameraPresenter.setFilter(filterbean);
        }
    }

    @Override
    public String getFlashMode() {
        String flashMode;
        if (mCameraTitleBehavior != null) {
            flashMode = mCameraTitleBehavior.getCurrentFlashMode();
        } else {
            // Without a title behavior the mode reported is "off".
            flashMode = "off";
        }

        return flashMode;
    }

    @Override
    public boolean isCameraOpenRender() {
        return mPVCameraPresenter.isReady();
    }

    @Override
    public void setZoom(float distance) {
        if (mPVCameraPresenter != null) {
            mPVCameraPresenter.setZoomRatio(distance);
        }
    }

    @Override
    public BeautyRendererProxy getRTEffectRender() {
        return mPVCameraPresenter.getController().getBeautyRenderer();
    }

    @Override
    public void beautyRender(NativeBitmap srcBitmap, FaceDataCallback callback) {
        // The calling thread waits on the latch until the task handed to the EGL engine has run
        // processFaceImage and counted down, so the face data is ready when this method returns.
        CountDownLatch latch = new CountDownLatch(1);
        try {
            eglEngine.b().a(() -> {
                mPVCameraPresenter.processFaceImage(srcBitmap, null, callback, true);
                latch.countDown();
            });
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Counting down an already released latch does nothing; this only matters when an
            // exception skipped the countdown inside the task.
            latch.countDown();
        }
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        // Replays the current filter and the grid-line margins kept in the fields, so values that
        // arrived before inflation still reach mainCameraBehavior.
        setFilter(mainCameraBehavior.getCurrentFlterBean());
        onGridLineMarginChange(mGlidLineTopMargin, mGlidLineBottomMargin);
    }

    @Override
    public void onCameraPermissionDeniedBySecurityPrograms(List<MTCamera.SecurityProgram> programs) {
        dismissPermissionDialog();
        // One list entry per program, in the same order, so the tapped index maps straight back:
        // with two programs, tapping item 1 calls a on programs.get(1).
        String[] list = new String[programs.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = programs.get(i).c();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("相机权限不可用");
        builder.setCancelable(true);
        // Closing this dialog finishes the activity, as the declined permission dialogs do.
        builder.setNegativeButton("关闭相机", (dialog, which) -> getActivity().finish());
        builder.setItems(list, (dialog, which) -> programs.get(which).a(getActivity()));
        builder.show();
    }

    @Override
    public void onCameraPermissionDeniedByUnknownSecurityPrograms() {
        dismissPermissionDialog();
        // Confirm on this dialog re-runs the permission request, because shouldRequestPermission
        // is true.
        mPermissionDialog = createCameraNoPermissionDialog(true);
    }

    /**
     * If the main behavior is not ready, the success is remembered and replayed on
     * CameraStateEvent. Otherwise the open animation runs and the flag is cleared.
     */
    @Override
    public void onCameraOpenSuccess() {
        if (mainCameraBehavior == null) {
            isRequestOpenSuccessed = true;
        } else {
            mainCameraBehavior.startOpenCameraAnimation();
            isRequestOpenSuccessed = false;
        }
    }

    @Override
    public void onSkinModeChanged(float strength) {
        mPVCameraPresenter.setBeautyIntensity(strength);
    }

    @Override
    public void onBeautyLevelChanged(int beautyLevel) {
        mPVCameraPresenter.setCameraIndex(beautyLevel);
    }

    @Override
    public void onFilterAlphaChanged(int preFilterAlpha) {
        mPVCameraPresenter.setFilterLevel(preFilterAlpha);
    }

    @Override
    public void onDarkCornerEnabledChanged(boolean darkCornerState) {
        mPVCameraPresenter.setMirror(darkCornerState);
    }

    @Override
    public void onFocusBlurEnabledChanged(boolean blurState) {
        mPVCameraPresenter.setFaceDetectEnabled(blurState);
    }

    @Override
    public void onShowFrontFlashView() {
        // The cast requires the container to be a CameraContainer; any other type throws
        // ClassCastException here.
        CameraContainer container = (CameraContainer) getContainer();
        container.setFrontFlashViewVisible(true);
        setBrightness();
    }

    @Override
    public void onHideFrontFlashView() {
        // The brightness is restored before the flash view is hidden, the reverse order of
        // onShowFrontFlashView.
        revertBrightness();
        CameraContainer container = (CameraContainer) getContainer();
        container.setFrontFlashViewVisible(false);
    }

    @Override
    public void onTouchDown() {
        // A touch on the preview hides the filter and magic components.
        hideFilterComponent();
        hideMagicComponent();
    }

    @Override
    public void onGridLineMarginChange(int glidLineTopMargin, int glidLineBottomMargin) {
        // Stored even when mainCameraBehavior is null, so onContainerInflated can apply them
        // later.
        mGlidLineTopMargin = glidLineTopMargin;
        mGlidLineBottomMargin = glidLineBottomMargin;
        if (mainCameraBehavior != null) {
            mainCameraBehavior.setGridLineMargin(glidLineTopMargin, glidLineBottomMargin);
        }
    }

    /***
     *
     * select fitler result call this
     */
    @Override
    public void onFitlerChanged(FilterBean filterBean, int effectId, int leftTime) {
        mPVCameraPresenter.applyFilter(filterBean, effectId, leftTime);
    }

    @Override
    public void onSwitchAspectRatio(MTCamera.c_2 aspectRatio) {
        mPVCameraPresenter.setAspectRatio(aspectRatio);
    }

    @Override
    public void onAspectRatioChange(MTCamera.c_2 aspectRatio) {
        // The take-photo presenter and bottom UI learn the new ratio before the camera presenter
        // changes it; the bottom UI is skipped if that behavior is absent.
        mTakePhotoPresenter.setCameraMode(aspectRatio);
        if (mCameraBottomBehavior != null) {
            mCameraBottomBehavior.setCurrentPhotoRatio(aspectRatio);
            mCameraBottomBehavior.changePhotoRatioUI();
        }
        mPVCameraPresenter.changeAspectRatio(aspectRatio);
    }

    @Override
    public void onSwitchCamera() {
        // Releases the camera; opening the other one is left to the presenter and the camera
        // callbacks.
        mPVCameraPresenter.releaseCamera();
    }

    /**
     * Replays a camera-open success that arrived while the main camera behavior was not yet available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraStateEvent cameraStateEvent) {
        if (isRequestOpenSuccessed) {
            onCameraOpenSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActiveHolder activeHolder) {
        // Same effect as setMTRenderEnable, driven by an ActiveHolder event on the main thread.
        mPVCameraPresenter.setCameraFlag(activeHolder.active);
    }

    @Override
    public void onSwitchFlashMode(String mode) {
        mPVCameraPresenter.setFocusMode(mode);
    }
}
