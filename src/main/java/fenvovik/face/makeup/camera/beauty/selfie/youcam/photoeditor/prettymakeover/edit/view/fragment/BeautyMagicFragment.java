/*
 * Drives the beauty-magic editing screen. It shows a list of face features and a detail area,
 * which holds a two-way seek bar, an on/off switch or a skin-tone picker for the chosen feature,
 * plus short-lived labels for the current value or a feature-off message. Widget input goes to
 * MagicBeautyRenderPresenter through setStrength, setEnabled and notifyChanged, and the fragment
 * implements the MagicBeautyView callbacks, such as onBeautyChange, onInitFinish and
 * updateButtonStatus, for the presenter it is attached to. Saving first runs a lock check that may
 * use up a free use or show a prompt or purchase dialog, then builds the result bitmap on a worker
 * thread and hands it to the edit controller on the handler's thread. Several flags hold back tip
 * popups until the first-run help layout is dismissed, so they do not overlap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.meitu.core.types.NativeBitmap;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseOpenGlFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MagicBeautyView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.BeautyMagicSkinToneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.TipDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MyLookPromptDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.MagicBeautyRenderPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

import org.greenrobot.eventbus.EventBus;

public class BeautyMagicFragment extends BaseOpenGlFragment implements View.OnTouchListener, MagicBeautyView {

    /**
     * Feature list. listTranslationAnim slides it down the first time the detail container has to
     * appear.
     */
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    /**
     * While this container is GONE, selecting an item first slides the list and only then makes
     * the container visible and selects the item.
     */
    @BindView(R.id.magic_recycler_detail_container)
    View mMagicDetailContainer;
    /**
     * Used for slider features. onBeautyChange resets its range per feature, and a minimum of -100
     * makes showProgressText put a plus sign before positive values.
     */
    @BindView(R.id.magic_recycler_detail_sb)
    TwoDirSeekBar mMagicSeekBar;
    /**
     * Used for on/off features. Its listener passes the checked state to the presenter's
     * setEnabled.
     */
    @BindView(R.id.magic_recycler_detail_sc)
    SwitchCompat mMagicSwitchCompat;
    /**
     * Used only for feature id 13. Picking index 0 by hand shows the feature-off message.
     */
    @BindView(R.id.magic_recycler_detail_skin_tone)
    BeautyMagicSkinToneView mMagicSkinTone;

    /**
     * Feature-off message, hidden 1500 ms after the last showFeatureOffText call.
     */
    @BindView(R.id.magic_feature_off_tv)
    TextView mFeatureOffTv;
    /**
     * Value label, hidden 300 ms after the last showProgressText call.
     */
    @BindView(R.id.magic_detail_value_tv)
    TextView mValueTv;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Set by BeautyMagicFragment$$PresenterBinder, which is in the same package, so this field
     * must stay package-visible.
     */
    MagicBeautyRenderPresenter mMagicBeautyPresenter;
    /**
     * Holds only the most recent list slide animation. Each slide replaces it.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Set by showFaceDetectEmptyView only while the first-run flag is true. dismissHelpLayout
     * clears it after showing the prompt.
     */
    private boolean waitHelpPopdismissForEmptyFacePop;//表示在引导图弹出后弹出未识别到脸pop 防止两者重叠

    /**
     * Set when updateButtonStatus wants the compare tip while the guide is showing.
     * checkTipsPopupWindowWaitForHelpDismiss shows the tip later and clears the flag.
     */
    private boolean isShowCompareTipPop = false;

    /**
     * Same deferral as the compare tip, but for the reset tip set in updateResetButton.
     */
    private boolean isShowResetTipPop = false;

    /**
     * 切换选中 Feature 需要跳过 switch 本次设置的 onCheckChange 回调
     * {@link #onBeautyChange(BeautyMagicAdapter.BeautyMagicItem, int, boolean)}
     */
    private boolean isCheckChangeFromUser;

    /**
     * Starts the list/detail animation, which calls selectItem(position) on the presenter either
     * at once or after the slide. It then configures the detail controls for the feature id stored
     * in item.visibility. fromUser is passed as the animation flag, so the fade runs only for user
     * selections.
     */
    @Override
    public void onBeautyChange(BeautyMagicAdapter.BeautyMagicItem item, int position, boolean fromUser) {
        listTranslationAnim(position, fromUser);
        // featureId 的含义见 getCurrentFeatureName
        switch (item.visibility) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                mMagicSkinTone.setVisibility(View.GONE);
                mMagicSwitchCompat.setVisibility(View.GONE);
                // Feature 1 gets range 0 to 100 with 0 as the first argument. The other slider ids
                // get -100 to 100 with 0.5f, and that negative minimum is what showProgressText
                // checks for.
                if (item.visibility == 1) {
                    mMagicSeekBar.setRange(0, 0, 100);
                } else {
                    mMagicSeekBar.setRange(0.5f, -100, 100);
                }
                mMagicSeekBar.setVisibility(View.VISIBLE);
                // item.value is scaled by 100. For example, a value of 0.35 sets progress 35.
                mMagicSeekBar.setProgress(item.value * 100);
                break;
            case 14:
            case 15:
            case 10:
            case 11:
            case 9:
            case 6:
            case 7:
            case 12:
                mMagicSeekBar.setVisibility(View.GONE);
                mMagicSkinTone.setVisibility(View.GONE);
                mMagicSwitchCompat.setVisibility(View.VISIBLE);
                // True only when setChecked will really flip the switch from on to off. For
                // example, if the switch is on and item.flag is false, the flag becomes true, and
                // the listener fired by this programmatic change hides the off text instead of
                // showing it. If the state does not change, CompoundButton fires no listener, so
                // the flag stays false.
                isCheckChangeFromUser = (mMagicSwitchCompat.isChecked() != item.flag) && !item.flag;
                mMagicSwitchCompat.setChecked(item.flag);
                break;
            case 13:
                mMagicSwitchCompat.setVisibility(View.GONE);
                mMagicSeekBar.setVisibility(View.GONE);
                // The presenter maps the stored strength back to a picker index.
                mMagicSkinTone.setSelectedIndex(
                        mMagicBeautyPresenter.findStrengthIndex(item.value));
                mMagicSkinTone.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 用于显示各属性的默认关闭文案
     */
    private String getCurrentFeatureName(int featureId) {
        int stringResId = 0;
        switch (featureId) {
            case 1:
                stringResId = R.string.beauty_magic_smooth;
                break;
            case 14:
                stringResId = R.string.beauty_magic_enlarge_eyes;
                break;
            case 15:
                stringResId = R.string.beauty_magic_slim_face;
                break;
            case 10:
                stringResId = R.string.edit_main_whiten;
                break;
            case 11:
                stringResId = R.string.beauty_magic_brighten;
                break;
            case 6:
                stringResId = R.string.edit_main_acne;
                break;
            case 7:
                stringResId = R.string.bm_2_option_dark_circles;
                break;
            case 8:
                stringResId = R.string.bm_2_option_contouring;
                break;
            case 9:
                stringResId = R.string.bm_2_optioin_red_eye_fix;
                break;
            case 12:
                stringResId = R.string.bm_2_optioin_tint;
                break;
            case 13:
                stringResId = R.string.bm_2_optioin_skin_tone;
                break;
            case 2:
                stringResId = R.string.sculpt_face_width;
                break;
            case 3:
                stringResId = R.string.sculpt_face_chin;
                break;
            case 4:
                stringResId = R.string.bm_2_option_nose_size;
                break;
            case 5:
                stringResId = R.string.bm_2_option_lip_size;
                break;
            default:
                break;
        }
        // Puts the localized feature name into the bm_2_feature_off format string.
        return String.format(getResources().getString(R.string.bm_2_feature_off), getResources().getString(stringResId));
    }

    /**
     * On first entry, shows the help guide and clears the first-run flag, so the premium tip waits
     * until dismissHelpLayout calls checkEnterBMPremiumTips. On later entries, the tip is checked
     * at once.
     */
    @Override
    public void onInitFinish() {
        if (AppPreferences.getBoolean(getContext(), "IS_FIRST_BEAUTY_MAGIC")) {
            showNewGuide(mRootView, R.string.edit_main_beauty_magic, R.string.bm_2_help_description, R.drawable.ic_beauty_magic_badge_tutorial, R.drawable.beauty_help_beauty_magic, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_help_beauty_magic));
            AppPreferences.setBoolean(mActivity, "IS_FIRST_BEAUTY_MAGIC", false);
        } else {
            checkEnterBMPremiumTips();
        }
    }

    @Override
    public void onInitFailed() {
        //初始化失败，直接退出
        cancel();
    }

    /**
     * Returns true only when it showed the tip dialog, which happens once because
     * shouldShowEnterPremiumTip is turned off right away. The dialog's button then releases the
     * deferred compare and reset tips. When this returns false, dismissHelpLayout releases them
     * directly.
     */
    private boolean checkEnterBMPremiumTips(){
        if(PurchaseUtilsKt.isAllFree()) return false;
        if(AppPreferences.isBmPremiumTipsEnabled(getContext()) && AppPreferences.shouldShowEnterPremiumTip(getContext())){
            TipDialogBuilder.with(getContext()).setImage(R.drawable.bm_enter_confirm_img)
                    .setTitle(R.string.bm_2_paid_n_free_title)
                    .setContent(R.string.bm_2_paid_n_free_content)
                    .setButtonText(R.string.ok)
                    .setCancelable(true).setOnButtonClickListener(view -> checkTipsPopupWindowWaitForHelpDismiss()).show(getChildFragmentManager());
            AppPreferences.setShouldShowEnterPremiumTip(getContext(),false);
            return true;
        }
        return false;
    }

    @Override
    protected boolean isSaveIntercepted() {
        // isLock() has side effects: with active effects, no membership and a free use left, it
        // uses one up and returns false.
        if (isLock()) {
            // The first intercepted save, when the tips are enabled, shows a prompt. Its confirm
            // calls ok() again and its turn-off calls toggleEffects(true) with the
            // bm_2_all_paids_off toast. Later intercepts go straight to the purchase dialog.
            if(AppPreferences.isBmPremiumTipsEnabled(getContext()) && AppPreferences.shouldShowUsedPaidPrompt(getContext())){
                MyLookPromptDialog.with(getContext())
                        .setTitle(R.string.bm_2_used_paid_prompt_title)
                        .setConfirmText(R.string.bm_2_used_paid_prompt_cta)
                        .setTurnOffText(R.string.bm_2_used_paid_prompt_turn_off)
                        .setOnConfirmListener(view -> ok())
                        .setOnTurnOffListener(view -> {
                            mMagicBeautyPresenter.toggleEffects(true);
                            ToastUtil.show(getContext(),R.string.bm_2_all_paids_off);
                        })
                        .show(getChildFragmentManager());
                AppPreferences.setShouldShowUsedPaidPrompt(getContext(),false);
            }else{
                showPurchaseDialog(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the features, attaches the recycler view and selects category 0, then wires the three
     * detail controls to the presenter.
     */
    protected void initViews() {
        mTvTitle.setText(R.string.beauty_magic);
        mMagicBeautyPresenter.loadFeatures();
        mMagicBeautyPresenter.setRecyclerView(mMagicRecyclerView);
        mMagicBeautyPresenter.selectCategory(0);

        // The picker passes true as setStrength's second argument, while the seek bar passes
        // false. A user pick of index 0 also shows the off message for the selected feature.
        mMagicSkinTone.setOnSkinToneChangeListener((index, fromUser) -> {
            if (fromUser && index == 0 ) {
                if(mMagicBeautyPresenter.getSelectedItem() != null) {
                    showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
                }
            }
            mMagicBeautyPresenter.setStrength(index, true);
            mMagicBeautyPresenter.notifyChanged();
        });

        // Strength is written on every progress step and again on release. The value label appears
        // only for user drags with non-zero progress, and the off message appears on release when
        // the item's value ends at 0.
        mMagicSeekBar.setOnProgressChangedListener(new TwoDirSeekBar.OnProgressChangedListener() {

            @Override
            public void onStartTrackingTouch() {
                mMagicBeautyPresenter.notifyChanged();
            }

            @Override
            public void onProgressChanged(boolean fromUser, int progress, float progressFloat) {
                mMagicBeautyPresenter.setStrength(progressFloat, false);
                Logger.d(TAG, "onProgressChanged progress :" + progress + ", progressFloat :" + progressFloat);
                // The label reads the presenter's stored item value, not progressFloat. For
                // example, value 0.42 shows 42, or +42 on a bar whose minimum is -100.
                if (fromUser && mMagicBeautyPresenter.getSelectedItem() != null && progressFloat != 0) {
                    showProgressText((int)(mMagicBeautyPresenter.getSelectedItem().value * 100));
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                mMagicBeautyPresenter.setStrength(progressFloat, false);
                Logger.d(TAG, "onProgressChanged progress :" + progress + ", progressFloat :" + progressFloat);
                if (mMagicBeautyPresenter.getSelectedItem() != null && mMagicBeautyPresenter.getSelectedItem().value == 0) {
                    showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
                }
                // After release, the item row is refreshed and the premium hint is checked again,
                // because the new value may change hasActiveEffects.
                mMagicBeautyPresenter.refreshSelectedItem();
                checkShowVipIcon();
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

            @Override
            public void onProgressDisableTouch() {

            }
        });

        // Hides the off message when the switch turns on or when onBeautyChange flagged the
        // change. Otherwise it shows the message for the selected feature. The flag is cleared
        // every time, so it covers one callback only.
        mMagicSwitchCompat.setOnCheckedChangeListener((compoundButton, checked) -> {
            mMagicBeautyPresenter.setEnabled(checked);
            if ((isCheckChangeFromUser || checked) || mMagicBeautyPresenter.getSelectedItem() == null) {
                hideFeatureOffText();
            } else {
                showFeatureOffText(getCurrentFeatureName(mMagicBeautyPresenter.getSelectedItem().visibility));
            }
            this.isCheckChangeFromUser = false;
            mMagicBeautyPresenter.notifyChanged();
            checkShowVipIcon();
        });

        checkShowVipIcon();
    }

    @Override
    protected void initData(Bundle saveInstanceState, Bundle creationExtra) {
        super.initData(saveInstanceState, creationExtra);
        // The presenter is initialized only when both the edit controller and the GL surface
        // exist. Otherwise initialize is not called here.
        if (mEditController != null && mGLSurfaceView != null) {
            mMagicBeautyPresenter.initialize(getContext(), creationExtra, mGLSurfaceView, mEditController.getNativeBitmap());
        }
    }

    /**
     * 显示或隐藏美妆高级版的小图标
     */
    private void checkShowVipIcon() {
        if (mMagicBeautyPresenter.hasActiveEffects()) {
            showPremiumFeatureHintAnimator();
        } else {
            hideVipIcon();
        }
    }

    @Override
    public void updateButtonStatus() {
        updateResetButton();

        if(mMagicBeautyPresenter.isEnabled()){
            btnOri.setVisibility(View.VISIBLE);
        }else{
            btnOri.setVisibility(View.GONE);
        }

        if(!isGuideShown()){
            showCompareTipPopupWindow(btnOri);
        }else{
            isShowCompareTipPop = true;
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_beauty_magic;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class teardown runs first, then the presenter is released.
        mMagicBeautyPresenter.onDestroy();
    }

    /**
     * Save flow. With the presenter disabled there is nothing to apply, so it cancels. Otherwise
     * it runs the lock check, then uses isSaveing to block a second save while one is running. The
     * bitmap is built on a ThreadPools worker, and both outcomes are posted through mHandler: a
     * null result posts cancel() and a bitmap posts super.ok().
     */
    @Override
    protected void ok() {
        if (!mMagicBeautyPresenter.isEnabled()) {
            Logger.d(TAG, "mMagicBeautyPresenter.isEnable() is false...");
            cancel();
            return;
        }
        if (isSaveIntercepted()) {
            return;
        }
        if (isSaveing) {
            Logger.e(TAG, "isAsyDrawIng...");
            return;
        }
        isSaveing = true;
        final long startSaveTime = System.currentTimeMillis();
        ThreadPools.execute(() -> {
            NativeBitmap resultBitmap = mMagicBeautyPresenter.getResultBitmap();
            if (resultBitmap == null) {
                mHandler.post(() -> cancel());
                return;
            }

            mEditController.setResultBitmap(resultBitmap);
            mHandler.post(() -> super.ok());
        });
    }

    /**
     * Shows the elapsed time as a toast. For example, a start time of 1000 and a current time of
     * 1250 shows "save img cost :250ms".
     */
    private void logSaveCost(long startSaveTime) {
        long cost = System.currentTimeMillis() - startSaveTime;
        ToastUtil.show(getContext(), "save img cost :" + cost + "ms");
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * The presenter adds its state to the same bundle after the base class writes its own.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMagicBeautyPresenter.saveState(outState);
    }

    /**
     * Built once and cached in mPurchaseInfo, so later calls return the same object. The image
     * string depends on the remote-config watermark test key: "A" picks
     * watch_video_unlock_share_7, and any other value, including the "Default" fallback, picks
     * share_1.
     */
    @Override
    protected PurchaseInfo createPurchaseInfo() {
        if (mPurchaseInfo == null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.purchaseType = PurchaseInfo.PurchaseType.BEAUTY_MAGIC;
            purchaseInfo.description = getString(R.string.edit_main_beauty_magic);
            purchaseInfo.price = getString(R.string.purchase_eraser_dialog_des);
            if (AppPreferences.getRemoteConfig().getString("firebase_remote_config_abtest_watermark", "Default").equals("A")) {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            } else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            }
            ArrayList<PurchaseBannerData> bannerDataList = new ArrayList<>();
            PurchaseBannerData purchaseBannerData = new PurchaseBannerData(
                    1,
                    R.raw.beauty_help_eraser,
                    R.drawable.beauty_help_eraser,
                    "");
            bannerDataList.add(purchaseBannerData);
            purchaseInfo.banners = bannerDataList;
            purchaseInfo.status = 4097;
            purchaseInfo.name = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic";
            mPurchaseInfo = purchaseInfo;
        }
        return mPurchaseInfo;
    }

    /**
     * Does nothing when the fragment is not added. While the first-run flag is still true, the
     * prompt is deferred, and dismissHelpLayout calls this method again once the guide is gone.
     */
    @Override
    public void showFaceDetectEmptyView() {
        if(isAdded()) {
            if (AppPreferences.getBoolean(getContext(), "IS_FIRST_BEAUTY_MAGIC")) {
                waitHelpPopdismissForEmptyFacePop = true;
            } else {
                TipDialogBuilder.with(getContext())
                        .setImage(R.drawable.ic_unable_recoginze_face)
                        .setTitle(R.string.BM_2_unable_to_recoginze_prompt_title)
                        .setContent(R.string.bm_2_unable_to_recoginze_prompt_content)
                        .setButtonText(R.string.bm_2_unable_to_recoginze_prompt_close)
                        .setCancelable(true).show(getChildFragmentManager());
            }
        }
    }

    /**
     * Prefers the shared unlock presenter registered under the beauty-magic key. It falls back to
     * the reward-video presenter when that returns null.
     */
    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        UnlockContract.UnlockPresenter unlockPresenter = getSharedUnlockPresenterImpl("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic");
        if (unlockPresenter == null) {
            unlockPresenter = getRewardVideoUnlockPresenterImpl();
        }
        return unlockPresenter;
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        AdHelper.showAd(mActivity, 22);
    }

    @Override
    protected void onTouchOri(MotionEvent event) {
        // Only DOWN, UP and CANCEL are handled. Other actions leave the render state unchanged.
        int action = event.getAction();
        switch (action){
            // Pressing dismisses the compare tip and calls setRenderRunning(true). Releasing or
            // cancelling calls setRenderRunning(false).
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mMagicBeautyPresenter.setRenderRunning(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMagicBeautyPresenter.setRenderRunning(false);
                break;
        }
    }

    @Override
    public void updateResetButton() {
        // The reset button shows only while the presenter can reset. Its tip is deferred like the
        // compare tip while the guide is showing, and hiding the button also dismisses the tip.
        if(mMagicBeautyPresenter.canReset()){
            btnReset.setVisibility(View.VISIBLE);
            if(!isGuideShown()){
                showResetTipPopupWindow(btnReset);
            }else{
                isShowResetTipPop = true;
            }
        }else{
            btnReset.setVisibility(View.GONE);
            dismissResetTipPopupWindow();
        }
    }

    /**
     * Shows each deferred tip at most once and clears its flag, so calling again does nothing
     * until a new tip is deferred.
     */
    private void checkTipsPopupWindowWaitForHelpDismiss(){
        if(isShowCompareTipPop){
            showCompareTipPopupWindow(btnOri);
            isShowCompareTipPop = false;
        }
        if(isShowResetTipPop){
            showResetTipPopupWindow(btnReset);
            isShowResetTipPop = false;
        }
    }

    /**
     * 进行一次帮助页消失的回调
     */
    @Override
    protected void dismissHelpLayout() {
        super.dismissHelpLayout();
        // If the premium tip was shown, the deferred tips wait for its button instead of appearing
        // together with it.
        if(!checkEnterBMPremiumTips()) {
            checkTipsPopupWindowWaitForHelpDismiss();
        }
        // The flag is cleared after the call, so the deferred face-not-found prompt is triggered
        // from here only once.
        if(waitHelpPopdismissForEmptyFacePop){
            showFaceDetectEmptyView();
            waitHelpPopdismissForEmptyFacePop = false;
        }
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        // Logs the save event, then the presenter reports which effects were saved.
        EventLogger.log("retouch_bm_saved");
        mMagicBeautyPresenter.reportSavedEffects();
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.log("retouch_bm_discard");
    }

    @Override
    protected void reset(){
        // Only the positive button acts. It calls toggleEffects(false), shows the all-default
        // toast and hides the premium icon directly.
        AlertDialogBuilder.with(getContext())
                .setTitle(R.string.reset_popup_title)
                .setMessage(R.string.reset_popup_text_body)
                .setPositiveText(R.string.reset_popup_confirm_button)
                .setNegativeText(R.string.cancel)
                .setOnPositiveClickListener(positiveView -> {
                    mMagicBeautyPresenter.toggleEffects(false);
                    ToastUtil.show(getContext(),R.string.bm_2_all_set_to_default);
                    hideVipIcon();
                })
                .show(getChildFragmentManager());
    }

    @Override
    public void unlockFunction(boolean animation) {
        super.unlockFunction(animation);
        // The posted purchase event code depends on whether the unlock is animated.
        if (animation) {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, 7));
        } else {
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, 8));
        }
    }

    /**
     * Checks in order: no active effects, an active membership for the unlock key, then a free
     * use. The free-use branch uses one up and posts an event every time it is reached, so each
     * call with active effects and free uses left spends one. Only when all three fail does the
     * base lock decide.
     */
    @Override
    protected boolean isLock() {
        if (!mMagicBeautyPresenter.hasActiveEffects()) {
            return false;
        }

        if (PurchaseManager.MembershipStatus.isMembershipActive("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic")) {
            return false;
        }else if(PurchaseUtilsKt.hasFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic")){
            PurchaseUtilsKt.consumeFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic");
            EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, 9));
            return false;
        }
        return super.isLock();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private Runnable mHideProgressTextRunnable = new Runnable() {

        @Override
        public void run() {
            // This runs delayed on mHandler, so the view is null-checked before hiding.
            if (mValueTv != null) {
                mValueTv.setVisibility(View.GONE);
            }
        }
    };

    private Runnable mHideFeatureOffTextRunnable= new Runnable() {

        @Override
        public void run() {
            if (mFeatureOffTv != null) {
                mFeatureOffTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Hides the label at once and drops any pending delayed hide, so it will not run later.
     */
    private void hideProgressText() {
        if (mValueTv != null) {
            mHideProgressTextRunnable.run();
            mHandler.removeCallbacks(mHideProgressTextRunnable);
        }
    }

    private void hideFeatureOffText() {
        if (mFeatureOffTv != null) {
            mHideFeatureOffTextRunnable.run();
            mHandler.removeCallbacks(mHideFeatureOffTextRunnable);
        }
    }

    /**
     * Replaces the off message. A minimum of -100 marks a two-sided bar, so 25 shows "+25", -10
     * shows "-10" and 0 shows "0". The hide is posted again on each call, so the label stays up
     * until 300 ms after the last update.
     */
    private void showProgressText(int progress) {
        if (mValueTv != null) {
            hideFeatureOffText();
            if (mMagicSeekBar.getMin() == -100f) {
                mValueTv.setText(progress > 0 ? ("+" + progress) : (progress + ""));
            } else {
                mValueTv.setText(progress + "");
            }
            mValueTv.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mHideProgressTextRunnable);
            mHandler.postDelayed(mHideProgressTextRunnable, 300);
        }
    }

    /**
     * Also hides the value label, so at most one of the two texts shows at a time.
     */
    private void showFeatureOffText(String content) {
        if (mFeatureOffTv != null) {
            hideProgressText();
            mFeatureOffTv.setText(content);
            mFeatureOffTv.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mHideFeatureOffTextRunnable);
            mHandler.postDelayed(mHideFeatureOffTextRunnable, 1500);
        }
    }

    /**
     * If the detail container is hidden, the list slides down by buttonBarHeight over 150 ms, and
     * only when the slide ends is the container shown, optionally faded, and the item selected. If
     * the container is already visible, this happens at once. So on the first selection the
     * presenter's selectItem is delayed.
     */
    private void listTranslationAnim(int position, boolean anim) {
        if (mMagicDetailContainer.getVisibility() == View.GONE) {

            int buttonBarHeight = com.meitu.library.d.g.a_2.b(24f);
            final ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mMagicRecyclerView, "translationY", 0f, buttonBarHeight);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(translationAnim);
            mAnimatorSet.setDuration(150);
            mAnimatorSet.start();
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mMagicDetailContainer != null) {
                        mMagicDetailContainer.setVisibility(View.VISIBLE);
                        if (anim) {
                            detailContainerAnim();
                        }
                        mMagicBeautyPresenter.selectItem(position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {
            if (anim) {
                detailContainerAnim();
            }
            mMagicBeautyPresenter.selectItem(position);
        }
    }

    /**
     * Fades the container out and then back in. setDuration on the set gives each half 100 ms, 200
     * ms in total.
     */
    private void detailContainerAnim() {
        final ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(mMagicDetailContainer, "alpha", 1f, 0f);
        final ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(mMagicDetailContainer, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnim2).after(alphaAnim1);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
    }
}
