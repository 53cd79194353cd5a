/*
 * Hosts the makeup edit screen. It finds the GL surface the image is drawn on and hands it, with
 * the presenter's EditController, to the fragment container that holds the edit tools. Setup in
 * initData registers on EventBus, gives the presenter the saved state, fetches the controller and
 * wires the container and gesture listener. It then either restores a saved image stack or checks
 * storage permission and loads the image. EventBus events adjust the surface's bottom margin or
 * close the screen, and finish and onDestroy both release the controller and clear the container.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.PermissionUtil;
import com.meitu.library.opengl.MTGLSurfaceView;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.EditPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.model.FinishEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ShareAction;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack.EditImgStack;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditContainer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.GLSurfaceLayoutEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.SurfaceGestureListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.MainClass;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup2.AppStartManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup.MtSdkInitTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeupEditActivity extends BaseFragmentActivity<EditContainer> implements EditView {
    public static final String EXTRA_FROM_GUIDE = "EXTRA_FROM_GUIDE";
    public static final String EXTRA_FROM_CAMERA = "EXTRA_FROM_CAMERA";
    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String EXTRA_FROM_CAMERA_TO_MAKEUP = "EXTRA_FROM_CAMERA_TO_MAKEUP";
    public static final String EXTRA_FROM_GUIDE_TO_MAKEUP = "EXTRA_FROM_GUIDE_TO_MAKEUP";
    public static final String EXTRA_FROM_MODEL_PHOTO = "EXTRA_FROM_MODEL_PHOTO";
    public static final String EXTRA_MODEL_SELECT = "EXTRA_MODEL_SELECT";
    public static final int MODEL_IMAGE_TYPE_01 = 1;
    /**
     * Ties the storage permission request made in requestPermissionsIfNecessary to its answer in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY = 2;
    //保存恢复的key值
    public static final String EDIT_AROUTER_SAVE_INSTANCE_PATH = "EDIT_AROUTER_SAVE_INSTANCE_PATH";
    public static final String EDIT_AROUTER_SAVE_INSTANCE_ARGS = "EDIT_AROUTER_SAVE_INSTANCE_ARGS";
    /**
     * Bundle key for the controller's EditImgStack; initData restores from it only when the stored
     * value is an EditImgStack.
     */
    private static final String SAVED_STATE_IMG_STACK = "SAVED_STATE_IMG_STACK";

    /**
     * Package-private so the presenter binder can assign it; initData dereferences it at once, so
     * it must be set before then.
     */
    EditPresenter mPresenter;
    /**
     * Taken from the presenter in initData and null until then, which is why finish and onDestroy
     * check it before use.
     */
    private EditController mEditController = null;
    private MTGLSurfaceView mGLSurfaceView; //GL面板;

    @Override
    public void finish() {
        // Cleanup runs after super.finish; onDestroy repeats it, calling onDestroy on the
        // controller instead of onFinish.
        super.finish();
        // 额外的清理操作
        if (mEditController != null) {
            mEditController.onFinish();
        }
        getContainer().clear();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit;
    }
    @Override
    protected void initWidgets() {

    }
    @Override
    public Dialog showDialog() {
        CommonProgressDialog dialog = new CommonProgressDialog.Builder(this)
                .build();
        dialog.show();
        return dialog;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two subscriber methods receive events
        // only between those calls.
        EventBus.getDefault().register(this);
        mPresenter.onCreate(savedInstanceState);
        // The controller comes from the presenter and is shared with the container; the surface
        // view must be found before initEdit and setGestureListener use it.
        mEditController = mPresenter.getModel();
        mGLSurfaceView = (MTGLSurfaceView) findViewById(R.id.edit_surface_view);
        getContainer().initEdit(this, mGLSurfaceView, mEditController);
        mGLSurfaceView.setGestureListener(new SurfaceGestureListener(mGLSurfaceView));
        AppPreferences.setFlag(this, true);
        // A fresh start checks permission and loads the image; a saved bundle without an
        // EditImgStack, such as one holding null under the key, takes the same path.
        if (savedInstanceState == null) {
            requestPermissionsIfNecessary();
        } else {
            Serializable serializable = savedInstanceState.getSerializable(SAVED_STATE_IMG_STACK);
            if (serializable instanceof EditImgStack) {
                restoreData((EditImgStack) serializable, savedInstanceState);
            } else {
                requestPermissionsIfNecessary();
            }
        }
        MainClass.showBannerWithNameView("banner_demo", this, "banner_container_gg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches the controller: result 16 applies with false, 17 with true,
        // any other result skips it. Every result still goes on to the container and ShareAction.
        if (requestCode == 1) {
            if(resultCode == 16) {
                mEditController.applyResult(false);
            } else if(resultCode == 17) {
                mEditController.applyResult(true);
            }
        }
        getContainer().onActivityResult(requestCode, resultCode, data);
        ShareAction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super, so the default close does not happen here; the effect
        // depends on the container, and a true result is only logged.
        if (getContainer().onBackPressed()) {
            Logger.d(TAG, "getContainer().onBackPressed() true...");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the saved support-fragment state before super.onCreate keeps the fragment
        // manager from restoring old fragments; edit state comes back through the image stack and
        // onRestoreFinish.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        // Asks the startup manager to wait for the SDK init task, after super.onCreate has
        // returned.
        AppStartManager.getInstance(this).waitForTask(MtSdkInitTask.class);
        Logger.log(TAG, "waitTaskUntilFinish...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mEditController != null){
            mEditController.onDestroy();
        }
        getContainer().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGLSurfaceLayoutEvent(GLSurfaceLayoutEvent event) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGLSurfaceView
                .getLayoutParams();
        layoutParams.bottomMargin = event.bottomMargin;
        mGLSurfaceView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // Any non-null FinishEvent closes the screen; its contents are not read.
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY) {
            // An empty result array, as when the request is interrupted, counts as denied; only
            // the first result is checked, matching the single permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                mPresenter.loadImage();
            } else {
                // On denial the alert shows the storage tip and the screen finishes once it is
                // dismissed, so no image is loaded.
                DialogUtil.showAlertDialog(MakeupEditActivity.this,
                        null, getString(R.string.storage_permission_tip),
                        null, null, getString(R.string.dialog_i_konw), null,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        },
                        false);
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreFinish(Bundle savedInstanceState) {
        getContainer().restoreEdit(
                savedInstanceState.getString(EDIT_AROUTER_SAVE_INSTANCE_PATH),
                savedInstanceState.getBundle(EDIT_AROUTER_SAVE_INSTANCE_ARGS));
        getContainer().restoreUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the container's route, then the controller's image stack, which initData looks for
        // when the activity is re-created.
        super.onSaveInstanceState(outState);
        getContainer().onSaveEditARouterComponent(outState);
        outState.putSerializable(SAVED_STATE_IMG_STACK, mEditController.getImgStack());
    }

    private void requestPermissionsIfNecessary() {
        // Below API 23, or with the permission already granted, the image loads at once; otherwise
        // loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtil.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY);
        } else {
            mPresenter.loadImage();
        }
    }

    /**
     * Passes the saved stack together with the whole saved bundle to the presenter.
     */
    private void restoreData(EditImgStack stack, Bundle saveInstanceState) {
        mPresenter.restoreEditState(stack, saveInstanceState);
    }

}
