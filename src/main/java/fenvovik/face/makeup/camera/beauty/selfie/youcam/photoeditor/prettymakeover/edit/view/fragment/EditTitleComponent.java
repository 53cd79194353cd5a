/*
 * Runs the title bar of the photo edit screen: the back and save buttons, a first-visit guide
 * overlay, and one-time feature popups. Saving writes the edited bitmap through EditController
 * once, then opens MakeupSaveAndShareActivity with the saved path, model index and original path,
 * and logs events by picture quality grade. Back closes an open popup or the guide first, and
 * otherwise finishes at once or asks before discarding changes. Stored preference flags decide
 * which overlay appears. init must hand over the EditController before back or save is handled.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.NewFeatureModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PopularFeatureModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BackAndSaveBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BottomBarBehavior;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.NewFeatureDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.PopularFeatureDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.NewFeatureRepository;

public class EditTitleComponent extends BaseFragment implements BackAndSaveBehavior, View.OnClickListener {

    private static final String TAG = "EditTitleComponent";

    private ImageView mBtnSave;

    private ImageView mBtnBack;

    /**
     * Set by updateImagePath or by the first save; when the controller already reports saved, the
     * earlier value is sent again unchanged.
     */
    private String mImagePath = null;

    private String mOriImagePath = null;

    /**
     * Stays -1, and mOriImagePath stays null, unless this fragment performed the save itself.
     */
    private int modelIndex =-1;

    private EditController mEditController;

    private View layoutHelp;

    private PopularFeatureDialog mPopularFeaturePopupWindow;

    private NewFeatureDialog newFeaturePopupWindow;

    private NewFeatureModel newFeatureModel;

    /**
     * Snapshot of the stored flag taken in initWidgets and refreshed when the guide is closed by
     * back; it gates both popups, in opposite directions.
     */
    private boolean needShowNewFeature;

    /**
     * Shared by the in and out animations, so starting one cancels whichever is still running.
     */
    private AnimatorSet mAnimatorSet;
    Meri_Add_Wali_Class meraAD;

    @Override
    public void init(MTGLSurfaceView glSurfaceView, EditController editController) {
        mEditController = editController;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_title_edit_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle dataBundle) {
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        // Keeps the fragment's root from consuming taps itself, so only its buttons and guide
        // react.
        mRootView.setClickable(false);
    }

    @Override
    protected void initWidgets() {
        // Views must exist first, because showNewFeatureWindow looks up the main layout and reads
        // the flag loaded on the line before it.
        initViews();
        newFeatureModel = NewFeatureRepository.getInstance().getNewFeature();
        needShowNewFeature = AppPreferences.getNeedShowNewFeature(getActivity());
        showNewFeatureWindow(newFeatureModel);
    }


    private void initViews() {
        mBtnSave = (ImageView) findViewById(R.id.btn_save);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);

        layoutHelp = findViewById(R.id.layout_main_edit_new_guide);
        // Shown only when the first-visit flag is still set and the activity was not opened
        // straight into makeup.
        layoutHelp.setVisibility(isFirstMainEdit() ? View.VISIBLE : View.GONE);
        layoutHelp.setOnClickListener(this);

        mBtnSave.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        meraAD = new Meri_Add_Wali_Class(getActivity());
    }

    @Override
    public void updateImagePath(String path) {
        mImagePath = path;
    }

    @Override
    public void setOnSubFunctionEventListener(BaseEditFragment.OnSubFunctionEventListener listener) {

    }

    @Override
    public void attachARouterLevel(EditARouter.ARouterLevel aRouterType, String item) {
        // ignore
    }

    /**
     * 当前是否为首次进入美颜编辑页
     */
    private boolean isFirstMainEdit() {
        // True only when the stored flag is true and the intent carries neither makeup extra.
        return AppPreferences.getBoolean(getActivity(), "IS_FIRST_MAIN_EDIT") && !isGo2Makeup();
    }

    /**
     * 当前是否直接进入改妆页
     */
    private boolean isGo2Makeup() {
        // A null intent counts as not going straight to makeup.
        return mActivity.getIntent() != null
            && (mActivity.getIntent().getBooleanExtra("EXTRA_FROM_CAMERA_TO_MAKEUP", false)
                || mActivity.getIntent().getBooleanExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", false));
    }

    @Override
    public boolean onBackPressed() {
        // Each open layer is closed in turn and back is consumed, so one press removes only the
        // topmost layer.
        if (mPopularFeaturePopupWindow != null && mPopularFeaturePopupWindow.isShowing()) {
            mPopularFeaturePopupWindow.dismiss();
            mPopularFeaturePopupWindow = null;
            return true;
        }
        if (newFeaturePopupWindow != null && newFeaturePopupWindow.isShowing()) {
            newFeaturePopupWindow.dismiss();
            newFeaturePopupWindow = null;
            return true;
        }

        if (layoutHelp.getVisibility() == View.VISIBLE) {
            // The flag is read again before being cleared, so a pending new-feature prompt still
            // appears. For example, stored true gives field true, the stored flag becomes false,
            // and showNewFeatureWindow shows the model if it is non-null.
            needShowNewFeature = AppPreferences.getNeedShowNewFeature(getActivity());
            AppPreferences.putBoolean(getActivity(), "IS_FIRST_MAIN_EDIT", false);
            AppPreferences.setNeedShowNewFeature(getActivity(), false);
            layoutHelp.setVisibility(View.GONE);
            showNewFeatureWindow(newFeatureModel);
            return true;
        }

        // Only reached when no popup or guide was open.
        showReturnTip();
        return super.onBackPressed();
    }

    private void showReturnTip() {
        if (mEditController.isModified()) {
            showReturnTipDialog();
        } else {
            // This reads the fragment arguments, whereas isGo2Makeup reads the activity intent;
            // only the arguments decide the return to MakeupHomeActivity.
            if (getArguments() != null && getArguments().getBoolean("EXTRA_FROM_GUIDE_TO_MAKEUP", false)) {
                // 返回改妆页
                startActivity(new Intent(getActivity(), MakeupHomeActivity.class));
                onFinishActivity();
                EventLogger.logEvent("edit_discard");
            } else {
                onFinishActivity();
                EventLogger.logEvent("edit_discard");
            }
        }
    }

    private void showReturnTipDialog() {
        DialogUtil.showDialog(getActivity(), getString(R.string.save_photo), getString(R.string.return_tips),
            getString(R.string.edit_dialog_ok), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                onFinishActivity();
                EventLogger.logEvent("edit_discard");
            }, getString(R.string.edit_dialog_cancel), (dialogInterface, i) -> {
                dialogInterface.dismiss();
            }, null, false);
    }

    private void onFinishActivity() {
        // The fragment may already be detached, in which case nothing is finished.
        if (getActivity() != null) {
            Logger.d(TAG, "onFinishActivity...");
            getActivity().finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Any tip popup on the bottom bar is closed before navigating away.
                findBehavior(BottomBarBehavior.class).dismissTipPopupWindow();

                // The image is written only once; after setSaved(true), later taps reuse
                // mImagePath and the stored index and original path.
                if (mEditController != null && getActivity() != null && !mEditController.isSaved()) {
                    //不存在且未保存过，需要保存
                    mImagePath = mEditController.saveImage(getActivity().getApplicationContext(), mEditController.getNativeBitmap());
                    // An empty path aborts the save with no navigation and no logging.
                    if (TextUtils.isEmpty(mImagePath)) {
                        return;
                    }
                    modelIndex = mEditController.modelIndex;
                    mOriImagePath = mEditController.getOriginalImagePath();
                    mEditController.setSaved(true);
                }

                Intent intent = new Intent(getActivity(), MakeupSaveAndShareActivity.class);
                intent.putExtra("EXTRA_IMAGE_PATH", mImagePath);
                intent.putExtra("EXTRA_MODE", 2);
                // Without arguments the model-photo extra is left out entirely rather than set to
                // false.
                if(getArguments()!=null)
                    intent.putExtra("EXTRA_FROM_MODEL_PHOTO",getArguments().getBoolean("EXTRA_FROM_MODEL_PHOTO",false));
                intent.putExtra("EXTRA_MODE_INDEX",modelIndex);
                intent.putExtra("IS_NATIVE_CACHE", true);
                intent.putExtra("ORIGINAL_IMAGE_PATH",mOriImagePath);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                logSavedEvent();
                meraAD.ADD_Chalao();
                break;
            case R.id.btn_back:
                showReturnTip();
                break;

            case R.id.layout_main_edit_new_guide:
                // Tapping the guide clears both stored flags for good. The popular-feature popup
                // then shows only if the field read at start was false, so a pending new-feature
                // prompt suppresses it.
                AppPreferences.putBoolean(getActivity(), "IS_FIRST_MAIN_EDIT", false);
                AppPreferences.setNeedShowNewFeature(getActivity(), false);
                layoutHelp.setVisibility(View.GONE);
                showPopularFeatureWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void playFragmentInAnim2BackAndSave() {
        // The buttons are null until initViews has run.
        if (mBtnBack == null || mBtnSave == null) {
            return;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.cancel();
        ObjectAnimator backScaleX = ObjectAnimator.ofFloat(mBtnBack, "scaleX", 1f, 0f);
        ObjectAnimator backScaleY = ObjectAnimator.ofFloat(mBtnBack, "scaleY", 1f, 0f);
        ObjectAnimator saveScaleX = ObjectAnimator.ofFloat(mBtnSave, "scaleX", 1f, 0f);
        ObjectAnimator saveScaleY = ObjectAnimator.ofFloat(mBtnSave, "scaleY", 1f, 0f);
        // All four scale animators run together over the 300 ms set.
        mAnimatorSet.play(backScaleX).with(backScaleY).with(saveScaleX).with(saveScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the buttons' layout space while they are hidden.
                mBtnBack.setVisibility(View.INVISIBLE);
                mBtnSave.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    @Override
    public void playFragmentOutAnim2BackAndSave() {
        if (mBtnBack == null || mBtnSave == null) {
            return;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        // Visibility is restored after the cancel above, because cancelling a running shrink set
        // still fires its end callback, which hides both buttons.
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnSave.setVisibility(View.VISIBLE);
        // Each scale overshoots before settling at 1, to 1.1 for the back button's width and 1.2
        // for the other three.
        ObjectAnimator backScaleX = ObjectAnimator.ofFloat(mBtnBack, "scaleX", 0f, 1.1f, 1f);
        ObjectAnimator backScaleY = ObjectAnimator.ofFloat(mBtnBack, "scaleY", 0f, 1.2f, 1f);
        ObjectAnimator saveScaleX = ObjectAnimator.ofFloat(mBtnSave, "scaleX", 0f, 1.2f, 1f);
        ObjectAnimator saveScaleY =ObjectAnimator. ofFloat(mBtnSave, "scaleY", 0f, 1.2f, 1f);
        mAnimatorSet.play(backScaleX).with(backScaleY).with(saveScaleX).with(saveScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    private void logSavedEvent() {
        EventLogger.logEvent("edit_saved");

        int grade = ImageConfig.getPictureQualityGrade(mActivity);
        // Grades 0 to 3 each add one quality event; any other grade logs only edit_saved.
        if (grade == 0) {
            //标清
            EventLogger.logEvent("edit_saved_standard");
        } else if (grade == 1) {
            // 高清
            EventLogger.logEvent("edit_saved_medium");
        } else if (grade == 2) {
            // 超清
            EventLogger.logEvent("edit_saved_hd");
        } else if (grade == 3) {
            // 专业高清
            EventLogger.logEvent("edit_saved_pro");
        }

    }

    public void showPopularFeatureWindow() {
        // Suppressed while a new-feature prompt is pending, and also unless the stored introduce
        // flag is true.
        if (needShowNewFeature) {
            return;
        }

        if (!AppPreferences.getInstance().getBoolean("Introduce_popular_feature", false)) {
            return;
        }
        View view = findViewById(R.id.edit_main_layout);
        // Posting defers the popup until the layout has been processed and attached.
        view.post(() -> {
            // The posted task may run after the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            PopularFeatureModel model = PopularFeatureModel.buildModle("reshape");
            // When buildModle returns null, nothing is shown.
            if (model != null) {

                mPopularFeaturePopupWindow = new PopularFeatureDialog(mActivity, model);
                mPopularFeaturePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 新版本特性提示
     */
    private void showNewFeatureWindow(NewFeatureModel model) {
        // Three gates: a pending flag, a non-null model, and an activity that was not opened
        // straight into makeup.
        if (!needShowNewFeature) {
            return;
        }
        if (model == null) {
            return;
        }
        if (isGo2Makeup() || getActivity() == null) {
            return;
        }

        View view = findViewById(R.id.edit_main_layout);
        view.post(() -> {
            if (getActivity() == null) {
                return;
            }
            newFeaturePopupWindow = new NewFeatureDialog(getActivity(),  model, null);
            newFeaturePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // The feature key is recorded and the pending flag cleared only once the popup is
            // actually shown, so a detached fragment leaves the prompt for the next visit.
            AppPreferences.getInstance().putBoolean(model.key, true);
            AppPreferences.setNeedShowNewFeature(getActivity(),false);
            EventLogger.logEvent("edit_enter_feature_prompt_show");
        });
    }
}
