/*
 * Hosts the camera screen by putting a component container on screen and routing activity events
 * to it. On creation it first blocks until the SDK startup task is done, then creates one
 * EglEngine, hands it to the container and calls b and g on it; h and i are called on the same
 * engine in onDestroy. Back presses and activity results go to the container's components first.
 * Volume keys and the camera key start a photo, but only while the bottom camera component is
 * resumed. A new intent closes the photo-check component and reapplies saved beauty parameters on
 * the camera renderer.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.renderer.gl.engine.EglEngine;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.AnalyticsTracker;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ShareAction;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup2.AppStartManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.MtSdkInitTask;

public class MakeupCameraActivity extends BaseFragmentActivity<CameraContainer>
        implements CameraView {
    private final static String TAG = "CameraActivity";
    /**
     * Created only in onCreate and dereferenced in onDestroy, so onDestroy depends on onCreate
     * having run.
     */
    private EglEngine eglEngine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Block until the startup task has finished
        AppStartManager.getInstance(this).waitForTask(MtSdkInitTask.class);
        Logger.log(TAG, "waitTaskUntilFinish...");
        // Removes the window background drawable so nothing is drawn beneath the activity's
        // layout.
        getWindow().setBackgroundDrawable(null);

        AnalyticsTracker.start();

        eglEngine = new EglEngine();
        // The container gets this same instance, so the engine outlives no single component and is
        // released only by the activity.
        getContainer().setEglEngine(eglEngine);
        eglEngine.b(false);
        eglEngine.g();
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventLogger.logEvent("camera_enter");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to ShareAction first and then to the container, so both always see
        // every request code.
        super.onActivityResult(requestCode, resultCode, data);
        ShareAction.onActivityResult(requestCode, resultCode, data);
        getContainer().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The container returns true when one of its components consumed the press; only otherwise
        // does the default behaviour, usually finishing, run.
        if (!getContainer().onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Each lookup is null-checked, so a new intent while either component is absent skips that
        // step instead of failing.
        if (getContainer() != null
                && getContainer().getComponent(CheckPhotoComponent.class) != null) {
            getContainer().removeComponent(CheckPhotoComponent.class);
        }
        if (getContainer() != null
                && getContainer().getComponent(PVCameraComponent.class) != null) {
            BeautyRendererProxy beautyRendererProxy = getContainer().getComponent(PVCameraComponent.class).getRTEffectRender();
            // The camera component may not have a renderer yet, in which case no saved parameters
            // are applied.
            if (beautyRendererProxy != null) {
                beautyRendererProxy.applySavedBeautyParams();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getCameraComponent() != null
                && getCameraComponent().isResumed()) {
            int keyCode = event.getKeyCode();
            // Only ACTION_DOWN of a volume key is consumed; its ACTION_UP falls through to super,
            // so one press starts exactly one photo.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        getCameraComponent().setStartTakePhoto();
                        return true;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCameraComponent() != null
                && getCameraComponent().isResumed()) {
            if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                getCameraComponent().setStartTakePhoto();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The flag defaults to false, so only intents that set it to true open the home screen
        // before this one closes.
        if (getIntent().getBooleanExtra("EXTRA_FROM_GUIDE", false)) {
            startActivity(new Intent(this, MakeupHomeActivity.class));
        }
        super.finish();
        // Passing 0 for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eglEngine.h();
        eglEngine.i();
    }

    /**
     * Returns null when no bottom component is attached, which is why every caller checks it
     * first.
     */
    private CameraBottomComponent getCameraComponent() {
        return getContainer().getComponent(CameraBottomComponent.class);
    }
}
