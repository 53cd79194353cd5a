/*
 * Runs the wrinkle-removal edit screen. RemoveWrinkleView reports each finished stroke through
 * onRemoveWrinkle, RemoveWrinkleTool applies it on a pool thread, and the result is shown again
 * through mHandler. Undo, redo and the hold-to-compare button all read and move the tool's
 * history, and updateButtonStatus keeps the three buttons in step with it. A pen-size mode and a
 * remove mode take turns, tracked by mIsPenSizeAdjustMode. Saving skips the commit when nothing
 * can be undone, and the feature stays unlocked while it is purchased or a free use is left.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;
import com.meitu.library.util.device.DensityUtils;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.FastClickUtil;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.PenSizeAdjustController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.RemoveWrinkleTool;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

public class RemoveWrinkleFragment extends PurchaseBaseEditFragment implements RemoveWrinkleView.OnRemoveWrinkleCallback,
        View.OnClickListener, View.OnTouchListener {
    private ImageButton btnOri;
    private ImageButton btnUndo;
    private ImageButton btnRedo;
    private TextView mTvRemoveWrinkle;
    private ImageView mIvRemoveWrinkle;
    private RemoveWrinkleTool mTool;
    private RemoveWrinkleView mRemoveWrinkleView;
    private PenSizeAdjustController mPenSizeAdjustController;
    /**
     * Pen diameter in pixels before any seek-bar change, one thirtieth of the screen width; on a
     * 1080-pixel-wide screen this is 36.
     */
    protected float DEFAULT_PEN_SIZE = DensityUtils.getScreenWidth() / 30.0F;
    /**
     * Set on the UI thread when a stroke starts processing and cleared only in the runnable posted
     * back to mHandler, so clicks and new strokes are dropped until the refreshed image is shown.
     */
    private boolean mIsProcessing = false;
    /**
     * Changed only by selectPenSizeAdjustMode and selectRemoveWrinkleMode, so it always matches
     * the mode the view was last put in.
     */
    private boolean mIsPenSizeAdjustMode = false;

    private PenSizeAdjustController.PenSizeAdjustListener mPenSizeAdjustListener = new PenSizeAdjustController.PenSizeAdjustListener() {
        @Override
        public void onPenSizeButtonClick() {
            // The pen-size button toggles between the two modes; a second press returns to
            // removing.
            if (!mIsPenSizeAdjustMode) {
                selectPenSizeAdjustMode();
            } else {
                selectRemoveWrinkleMode();
            }
        }

        @Override
        public void onProgressChanged(int seekBarProgress, boolean fromUser) {
            // Every seek-bar change puts the view into pen-size mode so it can draw the new size
            // as a preview.
            mRemoveWrinkleView.enterPenSizeMode();
            // Progress 0..100 scales the default pen size by 0.6x..2.6x
            mRemoveWrinkleView.setPenSize((int) (DEFAULT_PEN_SIZE * (0.3f + seekBarProgress / 100f) * 2F));
            mRemoveWrinkleView.invalidate();
        }
    };

    private void dismissCompareBar() {
        // The buttons are assigned in initViews, so a touch that arrives before that does nothing
        // here.
        if (btnOri == null || btnUndo == null || btnRedo == null) {
            return;
        }
        btnOri.setVisibility(View.INVISIBLE);
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);
        dismissCompareTipPopupWindow();
    }

    /**
     * commitToModel runs on a pool thread. super.ok() is then posted to mHandler so the base
     * completion runs there. It calls super rather than this.ok(), so the undo and save-intercept
     * checks are not repeated.
     */
    private void finalPhoto() {
        // Statistics are logged on the calling thread, before the commit is queued.
        statisticsProcessed();
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                mTool.commitToModel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RemoveWrinkleFragment.super.ok();
                    }
                });
            }
        });
    }

    private void initData() {
        // The tool must exist before refreshImg and updateButtonStatus, which both read it.
        mTool = new RemoveWrinkleTool(mEditController);
        refreshImg();
        updateButtonStatus();
        // Opens in remove mode, which also hides the seek bar and clears mIsPenSizeAdjustMode.
        selectRemoveWrinkleMode();
    }

    private void initViews(View view) {
        TextView tvTitle = view.findViewById(R.id.title_text);
        tvTitle.setText(R.string.edit_main_wrinkle);

        btnOri = view.findViewById(R.id.btn_ori);
        // Widens the compare button's hit area by 10 dp, converted to pixels for this device.
        int detX = DensityUtils.dip2px(mActivity, 10.0F);
        DialogUtil.expandTouchArea(btnOri, detX);
        btnOri.setOnTouchListener(this);
        btnUndo = view.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        btnRedo = view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        view.findViewById(R.id.rl_remove_wrinkle).setOnClickListener(this);
        mIvRemoveWrinkle = view.findViewById(R.id.iv_remove_wrinkle);
        mTvRemoveWrinkle = view.findViewById(R.id.tv_remove_wrinkle);

        mRemoveWrinkleView = view.findViewById(R.id.remove_wrinkle_view);
        // The view gets the GL surface's projection matrix so its drawing uses the same mapping as
        // the rendered image.
        mRemoveWrinkleView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        // The initial size equals the seek-bar formula at progress 20, (0.3 + 0.2) × 2 = 1.0.
        mRemoveWrinkleView.setPenSize((int) DEFAULT_PEN_SIZE);
        mRemoveWrinkleView.setOnRemoveWrinkleCallback(this);

        mPenSizeAdjustController = new PenSizeAdjustController(mActivity, view, (TextView) view.findViewById(R.id.sb_text_view));
        mPenSizeAdjustController.setPenSizeAdjustListener(mPenSizeAdjustListener);
    }

    private void onTouchOri(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                // While the compare button is held, the view shows the edit controller's original
                // image. Release or cancel puts the tool's current bitmap back, so an interrupted
                // gesture does not leave the original on screen.
                mRemoveWrinkleView.setImage(mEditController.getOriginal().getImage());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRemoveWrinkleView.setImage(mTool.getBitmap());
                break;
            default:
                break;
        }
    }

    private void redo() {
        // redo returns false when there is nothing to redo; in that case the image and buttons are
        // left untouched.
        if (mTool.redo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    private void refreshImg() {
        // If building the bitmap runs out of memory, the view keeps its previous image and the
        // user is told by a toast.
        try {
            Bitmap bitmap = mTool.getBitmap();
            mRemoveWrinkleView.setImage(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    private void selectPenSizeAdjustMode() {
        mIsPenSizeAdjustMode = true;
        mPenSizeAdjustController.showSeekBar();
        mRemoveWrinkleView.enterPenSizeMode();
        mRemoveWrinkleView.invalidate();
        // The remove-mode button is drawn unselected while the pen-size mode is active.
        ColorStateList csl = getResources().getColorStateList(R.color.color_sub_edit_bottom_menu_text);
        mIvRemoveWrinkle.setImageResource(R.drawable.ic_main_wrinkle_normal);
        mTvRemoveWrinkle.setTextColor(csl);
    }

    private void selectRemoveWrinkleMode() {
        mIsPenSizeAdjustMode = false;
        mPenSizeAdjustController.hideSeekBar();
        mRemoveWrinkleView.enterRemoveMode();
        mRemoveWrinkleView.invalidate();
        mIvRemoveWrinkle.setImageResource(R.drawable.ic_main_wrinkle_checked);
        mTvRemoveWrinkle.setTextColor(getResources().getColor(R.color.color_ff813c));
    }

    private void showHelpTip() {
        // The guide is shown only while the preference flag is true and is cleared right after, so
        // it appears once.
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_WRINKLE")) {
            showNewGuide(mRootView, R.string.edit_main_wrinkle, R.string.help_description_wrinkle,
                    R.drawable.ic_help_remove_wrinkle, R.drawable.beauty_help_remove_wrinkle,
                    Uri.parse(BaseEditFragment.HEAD_STR + "2131623962"));
            AppPreferences.setBoolean(mActivity, "IS_FIRST_WRINKLE", false);
        }
    }

    private void undo() {
        if (mTool.undo()) {
            refreshImg();
            updateButtonStatus();
        }
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // Built on first call and cached in mPurchaseInfo; later calls return the same object.
        if (mPurchaseInfo == null) {
            PurchaseInfo info = new PurchaseInfo();
            info.purchaseType = PurchaseInfo.PurchaseType.FIRM;
            info.description = getString(R.string.edit_main_wrinkle);
            info.price = getString(R.string.feature_guide_content_firm);
            // Only the remote-config value "A" picks the alternative image; any other value,
            // including the "Default" fallback, uses the standard one.
            if (AppPreferences.getRemoteConfig()
                    .getString("firebase_remote_config_abtest_watermark", "Default").equals("A")) {
                info.imageUrl = getString(R.string.watch_video_unlock_share_7);
            } else {
                info.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }
            ArrayList<PurchaseBannerData> banners = new ArrayList<>();
            banners.add(new PurchaseBannerData(1, R.raw.beauty_help_wrinkle,
                    R.drawable.beauty_help_remove_wrinkle, ""));
            info.banners = banners;
            info.status = 4097;
            info.name = "firm";
            mPurchaseInfo = info;
        }
        return mPurchaseInfo;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // A shared presenter registered for "firm" is preferred; without one, unlocking falls back
        // to the reward-video presenter.
        UnlockContract.UnlockPresenter unlockPresenterImpl = getSharedUnlockPresenterImpl("firm");
        return unlockPresenterImpl == null ? getRewardVideoUnlockPresenterImpl():unlockPresenterImpl;
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 9);
        startActivity(intent);
        // The tutorial event is logged after the help activity has been started.
        EventLogger.logEvent("retouch_firm_tutorial");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wrinkle;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Views must be bound first because initData reads mRemoveWrinkleView and
        // mPenSizeAdjustController.
        initViews(mRootView);
        initData();
    }

    @Override
    protected boolean isLock() {
        // A purchase unlocks the feature outright. Otherwise each call that finds a free count
        // consumes one, so calling this method counts as a use.
        if(PurchaseManager.MembershipStatus.isFeaturePurchased("firm")){
            return false;
        } else if(PurchaseUtilsKt.hasFreeCount("firm")){
            PurchaseUtilsKt.consumeFreeCount("firm");
            return false;
        }
        return super.isLock();
    }

    @Override
    protected void ok() {
        // No undoable step means no edit was made, so saving takes the cancel path and nothing is
        // committed.
        if (!mTool.canUndo()) {
            cancel();
            return;
        }
        if (isSaveIntercepted()){
            return;
        }
        finalPhoto();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, and any click while a stroke is being processed, are ignored.
        if (FastClickUtil.isFastClick() || mIsProcessing) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_undo:
                undo();
                break;
            case R.id.btn_redo:
                redo();
                break;
            case R.id.rl_remove_wrinkle:
                selectRemoveWrinkleMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The tool is released when the fragment detaches, so no tool call may follow this point.
        mTool.release();
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        showHelpTip();
    }

    @Override
    public void onRemoveWrinkle(final Bitmap levelBitmap) {
        // A stroke that arrives while another is still processing is discarded.
        if (mIsProcessing) {
            return;
        }
        mIsProcessing = true;
        // A progress dialog covers the screen while the tool works.
        final Dialog dialog = new CommonProgressDialog.Builder(mActivity).build();
        dialog.show();
        // Removal and clearing the stroke path run on the executor. The image refresh, the button
        // update and the reset of the busy flag go to mHandler.
        ThreadPools.getExecutor().execute(() -> {
            mTool.removeWrinkle(levelBitmap);
            mRemoveWrinkleView.clearPath();
            mHandler.post(() -> {
                refreshImg();
                updateButtonStatus();
                mIsProcessing = false;
            });
            dialog.dismiss();
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false for every view, so the touch is never consumed and the button's default
        // handling still runs.
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onTouchDown() {
        // Touching the canvas leaves pen-size mode, so the stroke is drawn in remove mode.
        if (mIsPenSizeAdjustMode) {
            selectRemoveWrinkleMode();
        }
        // The compare bar is hidden while the user draws and comes back from updateButtonStatus on
        // touch-up.
        dismissCompareBar();
    }

    @Override
    public void onTouchUp() {
        // Button state is refreshed when the finger lifts.
        updateButtonStatus();
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_firm_discard");
        // Counts as a use whenever any history exists, even if every step was undone, because
        // canRedo is then true.
        if(mTool.canRedo() || mTool.canUndo()){
            EventLogger.logEvent("retouch_firm_use");
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("retouch_firm_save");
        if(mTool.canRedo() || mTool.canUndo()){
            EventLogger.logEvent("retouch_firm_use");
        }
    }

    protected void updateButtonStatus() {
        if (btnOri == null || btnUndo == null || btnRedo == null) {
            return;
        }
        // The compare button appears only when the tool has an undoable step, that is, when the
        // image differs from the original.
        btnOri.setVisibility(mTool.canUndo() ? View.VISIBLE : View.INVISIBLE);
        // Both buttons show when either move is possible, and each is enabled on its own. After
        // one stroke and one undo, canUndo is false and canRedo is true, so both are visible, undo
        // is disabled, redo is enabled and the compare button is hidden.
        if (mTool.canUndo() || mTool.canRedo()) {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        } else {
            btnUndo.setVisibility(View.INVISIBLE);
            btnRedo.setVisibility(View.INVISIBLE);
        }
        // The compare tip and the premium hint are tied to an undoable edit; without one, the tip
        // is dismissed.
        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
            showPremiumFeatureHintAnimator();
        } else {
            dismissCompareTipPopupWindow();
        }
    }

}
