/*
 * Runs the eraser editing screen. A RemoveWrinkleView collects brush strokes and hands back a mask
 * bitmap, which PenEraseTool applies on a background thread before the result is shown again. The
 * tool also owns the undo/redo history, and after every change updateButtonStatus uses it to
 * decide how the compare, undo and redo buttons look. Holding the compare button shows the
 * controller's original image for the length of the press. Saving commits the tool's result to the
 * model off the main thread and then finishes through the base ok, while isLock and
 * createPurchaseInfo tie the feature to an unlock flow with free-use counts.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

import org.greenrobot.eventbus.EventBus;

import com.meitu.library.util.device.DensityUtils;

public class EraserFragment extends PurchaseBaseEditFragment implements RemoveWrinkleView.OnRemoveWrinkleCallback, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.btn_undo)
    ImageButton btnUndo;
    @BindView(R.id.btn_redo)
    ImageButton btnRedo;
    @BindView(R.id.btn_ori)
    ImageButton btnOri;

    /**
     * Base brush size in pixels: a 1080-pixel-wide screen gives 36, the initial pen is 1.8 times
     * this (64), and the seek bar scales it by (progress/100 + 0.3) × 2.
     */
    protected float DEFAULT_PEN_SIZE = DensityUtils.getScreenWidth() / 30f;
    @BindView(R.id.sb_scale)
    SeekBar sbScale;
    @BindView(R.id.sb_text_view)
    TextView sbTextView;


    @BindView(R.id.remove_wrinkle_view)
    RemoveWrinkleView removeWrinkleView;
    @BindView(R.id.rl_item_edit_menu)
    RelativeLayout rlItemEditMenu;

    @BindView(R.id.rl_bottom_bar)
    LinearLayout rlBottomBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_help)
    RelativeLayout btnHelp;
    @BindView(R.id.btn_ok)
    RelativeLayout btnOk;
    @BindView(R.id.btn_cancel)
    RelativeLayout btnCancel;
    Unbinder unbinder;
    /**
     * Looked up in initViews by the same view id as removeWrinkleView; every drawing call in this
     * class goes through this reference.
     */
    private RemoveWrinkleView mRemoveWrinkleView;
    /**
     * True while the seek bar shows the zero-position thumb, so the thumb drawable is swapped only
     * on transitions.
     */
    private boolean isEmptyProgress;
    /**
     * Set while a mask is being applied; it blocks new masks in onRemoveWrinkle and all clicks in
     * onClick.
     */
    private boolean mIsProcessing = false;
    /**
     * Created in initData; holds the working bitmap and the undo/redo history, and is released in
     * onDetach.
     */
    private PenEraseTool mTool;

    /**
     * 选中显得去皱view
     */
    private void selectRemoveWrinkleMode() {
        mRemoveWrinkleView.enterEraseMode();
        mRemoveWrinkleView.invalidate();
    }

    private void showCircle() {
        mRemoveWrinkleView.showPenCircle();
        mRemoveWrinkleView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated view; the unbinder is kept so onDestroyView
        // can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_eraser;
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("tools_eraser_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("tools_eraser_discard");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Views must be wired before initData, because initData refreshes mRemoveWrinkleView and
        // updates the buttons.
        initViews(mRootView);
        initData();
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity,
                MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 18);
        startActivity(intent);
        EventLogger.logEvent("tools_eraser_tutorial");
    }

    @Override
    protected void ok() {
        // With no applied stroke there is nothing to save, so confirming behaves like cancelling.
        if (!mTool.canUndo()) {
            cancel();
            return;
        }
        // Returns without saving when the base class intercepts the save.
        if (isSaveIntercepted())
            return;
        finalPhoto();
    }

    /**
     * 处理最后的结果图
     */
    private void finalPhoto() {
        statisticsProcessed();
        // The commit runs on a background thread, and super.ok is posted back through mHandler so
        // it runs only after the commit has finished.
        ThreadPools.runOnBackground(new Runnable() {
            @Override
            public void run() {
                mTool.commitToModel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EraserFragment.super.ok();
                    }
                });
            }
        });
    }

    private void initData() {
        // Built from the edit controller, and it must exist before refreshImg and
        // updateButtonStatus, which both read it.
        mTool = new PenEraseTool(mEditController);
        refreshImg();
        updateButtonStatus();
        // Alternates the pen-circle preview and erase mode at 500, 800, 1000 and 1500 ms, so the
        // view ends in erase mode after the intro.
        mHandler.postDelayed(() -> showCircle(), 500);
        mHandler.postDelayed(() -> selectRemoveWrinkleMode(), 800);
        mHandler.postDelayed(() -> showCircle(), 1000);
        mHandler.postDelayed(() -> selectRemoveWrinkleMode(), 1500);
    }

    private void initViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.edit_main_eraser);

        btnOri = (ImageButton) view.findViewById(R.id.btn_ori);
        // Grows the compare button's touch area by 10 dp on each side of the button.
        int radius = DensityUtils.dip2px(mActivity, 10F);
        DialogUtil.expandTouchArea(btnOri, radius);
        btnOri.setOnTouchListener(this);
        btnUndo = (ImageButton) view.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        btnRedo = (ImageButton) view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        mRemoveWrinkleView = (RemoveWrinkleView) view.findViewById(R.id.remove_wrinkle_view);
        mRemoveWrinkleView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        // Matches the seek bar start of 60: (60/100 + 0.3) × 2 = 1.8.
        mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * 1.8f));
        mRemoveWrinkleView.setOnRemoveWrinkleCallback(this);
        sbScale.setProgress(60);
        sbScale.setOnSeekBarChangeListener(this);
        // The first-use guide shows once, because the flag is written false right after it is
        // shown.
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_ERASER")) {
            showNewGuide(view, R.string.edit_main_eraser, R.string.help_description_eraser, R.drawable.badge_features_s, R.drawable.beauty_help_eraser, Uri.parse(BaseEditFragment.HEAD_STR + "2131623946"));
            AppPreferences.putBoolean(mActivity, "IS_FIRST_ERASER", false);
        }
    }

    private void refreshImg() {
        // Setting a full bitmap can run out of memory; the error is reported with a toast instead
        // of crashing the fragment.
        try {
            mRemoveWrinkleView.setImage(mTool.getBitmap());
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            ToastUtil.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    private void undo() {
        // The view and buttons refresh only when the tool reports that a step was actually undone.
        if (mTool.undo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    private void redo() {
        if (mTool.redo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTool.release();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a mask is being applied or when they follow a previous click
        // too closely.
        if (FastClickUtil.isFastClick() || mIsProcessing) return;
        switch (view.getId()) {
            case R.id.btn_undo: {
                undo();
                break;
            }
            case R.id.btn_redo: {
                redo();
                break;
            }
            case R.id.rl_remove_wrinkle:
                selectRemoveWrinkleMode();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btn_ori: {
                onTouchOri(event);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mRemoveWrinkleView.showPenCircle();
        // Pen size runs from 0.6× the base size at progress 0 to 2.6× at progress 100.
        mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * ((progress / 100f + 0.3f) * 2)));
        mRemoveWrinkleView.invalidate();
        // The zero thumb is set when progress reaches 0 while the flag is clear; any later call
        // made while the flag is set restores the normal thumb and clears the flag.
        if (progress == 0 && !isEmptyProgress) {
            isEmptyProgress = true;
            seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_zero_thumb));
        } else if (isEmptyProgress) {
            isEmptyProgress = false;
            seekBar.setThumb(mActivity.getResources().getDrawable(R.drawable.sb_thumb));
        }
        ViewUtils.setVisible(true, sbTextView);
        sbTextView.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ViewUtils.setVisible(true, sbTextView);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the value label half a second after the finger lifts.
        mHandler.postDelayed(() -> {
            ViewUtils.setVisible(false, sbTextView);
        }, 500);
    }

    @Override
    public void onRemoveWrinkle(final Bitmap bitmap) {
        // A second mask that arrives while one is being applied is dropped.
        if (mIsProcessing) return;
        mIsProcessing = true;
        final CommonProgressDialog progressDialog = new CommonProgressDialog.Builder(mActivity).build();
        progressDialog.show();
        // applyMask and clearPath run on a pool thread; only the image refresh and the button
        // update are posted to mHandler.
        ThreadPools.getExecutor().execute(() -> {
            mTool.applyMask(bitmap);
            mRemoveWrinkleView.clearPath();
            mHandler.post(() -> {
                refreshImg();
                updateButtonStatus();
            });
            mIsProcessing = false;
            progressDialog.dismiss();

        });
    }

    @Override
    public void onTouchDown() {
        // Hides compare, undo and redo while a stroke is drawn; onTouchUp brings them back through
        // updateButtonStatus.
        dismissCompareBar();

    }

    @Override
    public void onTouchUp() {
        updateButtonStatus();
        showPremiumFeatureHintAnimator();

    }

    private void dismissCompareBar() {
        // Unbind sets these buttons to null, so once the view is destroyed the call does nothing.
        if (btnOri == null || btnUndo == null || btnRedo == null) return;
        btnOri.setVisibility(View.INVISIBLE);
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);
        dismissCompareTipPopupWindow();
    }


    /**
     * Compare shows only when there is something to undo. Undo and redo are hidden together when
     * the history is empty in both directions; otherwise both show, each enabled by its own
     * availability. For example, after one stroke and one undo, compare is hidden, undo shows
     * disabled and redo shows enabled.
     */
    protected void updateButtonStatus() {
        if (btnOri == null || btnUndo == null || btnRedo == null) return;
        btnOri.setVisibility(mTool.canUndo() ? View.VISIBLE : View.INVISIBLE);
        if (!mTool.canUndo() && !mTool.canRedo()) {
            btnUndo.setVisibility(View.INVISIBLE);
            btnRedo.setVisibility(View.INVISIBLE);
        } else {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        }
        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    /**
     * 按下突出原图
     */
    private void onTouchOri(MotionEvent event) {
        // While the button is pressed the view shows the controller's original image; release or
        // cancel returns to the tool's current bitmap, so an interrupted gesture doesn't leave the
        // original on screen.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mRemoveWrinkleView.setImage(mEditController.getOriginal().getImage());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRemoveWrinkleView.setImage(mTool.getBitmap());
                break;
            default:
        }
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built on the first call and then reused from mPurchaseInfo.
        if (mPurchaseInfo == null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.purchaseType = PurchaseInfo.PurchaseType.ERASER;
            purchaseInfo.description = getString(R.string.edit_main_eraser);
            purchaseInfo.price = getString(R.string.purchase_eraser_dialog_des);
            // A remote config value of exactly "A" selects the second share image; any other
            // value, including the "Default" fallback, selects the first.
            if (!AppPreferences.getRemoteConfig().
                    getString("firebase_remote_config_abtest_watermark", "Default")
                    .equals("A")) {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            } else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            }
            ArrayList<PurchaseBannerData> banners = new ArrayList<>();
            banners.add(new PurchaseBannerData(1, R.raw.beauty_help_eraser, R.drawable.beauty_help_eraser, ""));
            purchaseInfo.banners = banners;
            purchaseInfo.status = 4097;
            purchaseInfo.name = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser";
            mPurchaseInfo = purchaseInfo;
        }
        return mPurchaseInfo;
    }

    @Override
    protected boolean isLock() {
        // Order matters: a full unlock wins first, then a free use, and only then the base lock
        // check.
        if (PurchaseManager.MembershipStatus.isUnlocked("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser")) {
            return false;
        }
        // Every call that finds a free use spends one and posts a purchase event before reporting
        // the feature unlocked.
        if (PurchaseUtilsKt.hasFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser")) {
            PurchaseUtilsKt.consumeFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser");
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, 9));
            return false;
        }
        return super.isLock();
    }

    @Override
    public void unlockFunction(boolean success) {
        super.unlockFunction(success);
        if (success) {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, 7));

        } else {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ERASER, 8));
        }
    }


    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // A presenter shared under the eraser product name is preferred; without one, the
        // reward-video presenter is used.
        UnlockContract.UnlockPresenter unlockPresenter = getSharedUnlockPresenterImpl("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser");
        if (unlockPresenter == null) {
            unlockPresenter = getRewardVideoUnlockPresenterImpl();
        }
        return unlockPresenter;
    }


}
