/*
 * Loads or restores the image to be edited for the hosting activity. Decoding runs on a shared
 * thread pool, and a Handler brings view and dialog work back to its looper thread. onCreate must
 * run first: it captures the launching Intent and creates the EditController that loadImage and
 * restoreEditState fill and then check through getNativeBitmap. Each load shows a dialog from the
 * view. Each branch then either dismisses it after a success callback or posts showLoadError. On
 * success, loadImage broadcasts the native bitmap on the default EventBus and, for camera or guide
 * launches, opens the makeup fragment.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack.EditImgStack;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.ImageSegmentExecutor;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;

import org.greenrobot.eventbus.EventBus;

public class EditPresenter extends BasePresenter<EditView> {
    private static final String TAG = "EditPresenter";
    private Intent intent;
    private EditController model;
    /**
     * Bound to the looper of the thread that constructs the presenter; the pool tasks post all
     * view, toast and dialog work through it.
     */
    private Handler handler = new Handler();

    private void initView() {
    }

    /**
     * Callable from a worker thread because everything is posted to the handler. It shows the
     * failure toast, closes the progress dialog, then finishes the activity so the editor does not
     * stay open without an image.
     */
    private void showLoadError(final Dialog dialog) {
        handler.post(() -> {
            ToastUtil.show(activity, R.string.load_image_failed);
            dialog.dismiss();
            activity.finish();
        });
    }

    /**
     * Either launch flag makes this true; a missing extra counts as false. It reads the field set
     * in onCreate.
     */
    private boolean isFromCameraOrGuide() {
        return intent.getBooleanExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", false)
                || intent.getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false);
    }

    /**
     * Rebuilds the controller's image from the saved edit stack off the main thread, then passes
     * the saved Bundle back to the view on the handler thread. A null native bitmap after restore
     * counts as a load failure and finishes the activity.
     */
    public void restoreEditState(EditImgStack imgStack, Bundle savedInstanceState) {
        final Dialog dialog = getView().showDialog();
        ThreadPools.getExecutor()
                .execute(() -> {
                    model.restore(imgStack);
                    if (model.getNativeBitmap() == null) {
                        showLoadError(dialog);
                    } else {
                        handler.post(() -> {
                            getView().onRestoreFinish(savedInstanceState);
                            dialog.dismiss();
                        });
                    }
                });
    }

    /**
     * Null until onCreate has run.
     */
    public EditController getModel() {
        return this.model;
    }

    /**
     * 加载待编辑的图片
     */
    public void loadImage() {
        final Dialog dialog = getView().showDialog();
        ImageSegmentExecutor.prepare();
        ThreadPools.getExecutor()
                .execute(() -> {
                    // Model-photo launches decode a bundled drawable instead of reading a file,
                    // and the guide flag takes priority over EXTRA_MODEL_SELECT.
                    if (intent.getBooleanExtra("EXTRA_FROM_MODEL_PHOTO", false)) {
                        Bitmap bitmap;
                        int modelIndex;
                        if (intent.getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false)) {
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_guide);
                            // The guide image is tagged 100 rather than one of the selection
                            // values handled in the switch below.
                            modelIndex = 100;
                        } else {
                            int modelSelect = intent.getIntExtra("EXTRA_MODEL_SELECT", -1);
                            switch (modelSelect) {
                                case 1:
                                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_1);
                                    break;
                                case 2:
                                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_2);
                                    break;
                                case 3:
                                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_3);
                                    break;
                                // Any other value, including the -1 used when the extra is
                                // missing, falls back to model_face_0.
                                default:
                                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.model_face_0);
                                    break;
                            }
                            // The raw selection is passed on, so a missing extra gives
                            // loadFromModel model_face_0 with index -1.
                            modelIndex = modelSelect;
                        }
                        model.loadFromModel(bitmap, modelIndex);
                    } else {
                        final String filePath;
                        // 通过 Uri 传入的图片
                        if (!DialogUtil.isUriIntent(intent)) {
                            // Plain launches carry the path in EXTRA_PATH; Uri launches resolve it
                            // through DialogUtil.
                            filePath = intent.getStringExtra("EXTRA_PATH");
                        } else {
                            filePath = DialogUtil.getImagePath(intent, activity);
                        }

                        // A null or empty path fails here. The return skips the bitmap check
                        // below, so the error is posted only once.
                        if (TextUtils.isEmpty(filePath)) {
                            showLoadError(dialog);
                            return;
                        }

                        model.loadFromPath(filePath);
                    }

                    // Both branches meet here; a null native bitmap means the controller could not
                    // load the image.
                    if (model.getNativeBitmap() == null) {
                        showLoadError(dialog);
                    } else {
                        handler.post(() -> {
                            // Broadcast in the same runnable and before the optional navigation
                            // and the dialog dismissal.
                            EventBus.getDefault().post(new NativeBitmapHolder(model.getNativeBitmap()));

                            // Only camera and guide launches jump straight to the makeup fragment
                            // with the image-to-origin animation.
                            if (isFromCameraOrGuide()) {
                                EditARouter.getInstance()
                                        .createBuilder("/MakeUpFragment")
                                        .setNeedImg2OriAnim(true)
                                        .navigate();
                            }

                            dialog.dismiss();
                        });
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: intent and model must exist before loadImage or restoreEditState, because
        // their background tasks use both.
        super.onCreate(savedInstanceState);
        intent = activity.getIntent();
        model = new EditController(activity);
        initView();
    }
}
