/*
 * Shows a centered dialog that unlocks an item either by sharing or through an ad, depending on
 * the runtime type of the presenter it is given. Only the PurchaseInfo and a change-unlock flag
 * are kept in the arguments bundle, so newInstance hands over the presenter and listener through
 * setters; onViewCreated then reads the arguments and sets the button label. Taps go through
 * onClick: in share mode the button reveals the share icons, and in ad mode the tap is passed to
 * the presenter. The presenter calls back onComplete, which stores share unlocks in preferences,
 * logs events, switches to a "use now" state and notifies the listener.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.library.util.display.DensityUtils;
import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.AdInterstitialPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.FacebookRVPresentImpl;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockSharePresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnityAdPresenter;

public class TaskUnlockDialog extends DialogFragment implements View.OnClickListener, UnlockView {
    public static final String TAG = TaskUnlockDialog.class.getSimpleName();

    /**
     * Bundle keys for the two values kept in the arguments; the presenter and listener live only
     * in fields, so they are lost if the fragment is recreated.
     */
    private static final String KEY_PURCHASE_INFO = "key_purchase_Info";
    private static final String IS_CHANGE_UNLOCK_TAG = "IS_CHANGE_UNLOCK_TAG";
    @BindView(R.id.task_tittle)
    TextView mTaskTittle;
    @BindView(R.id.btnDoTask)
    Button btnDoTask;
    @BindView(R.id.purchase_share_instagram)
    ImageView purchaseShareInstagram;
    @BindView(R.id.purchase_share_facebook)
    ImageView purchaseShareFacebook;
    @BindView(R.id.purchase_share_twitter)
    ImageView purchaseShareTwitter;
    @BindView(R.id.purchase_share_whatsapp)
    ImageView purchaseShareWhatsapp;
    @BindView(R.id.purchase_share_container_ll)
    LinearLayout purchaseShareContainerLl;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    /**
     * True when the presenter is an UnlockSharePresenter. It picks the button text, what a button
     * tap does, and which work onComplete does.
     */
    private boolean isShareTaskMode;
    /**
     * Read from the arguments. When true, onComplete logs "unlock_by_ad_failed_share" instead of
     * the two ad success events.
     */
    private boolean isChangeUnlockPresenter;
    private UnlockContract.UnlockPresenter mUnlockPresenter;
    private UnlockListener onUnlockListener;
    Unbinder unbinder;
    private PurchaseInfo mPurchaseInfo;

    /**
     * The listener and presenter are set before the arguments. setPresenter dereferences the
     * presenter at once to register this dialog as its view, so a null presenter throws here.
     */
    public static TaskUnlockDialog newInstance(PurchaseInfo purchaseInfo, boolean isChangeUnlock, UnlockContract.UnlockPresenter mPresenter, UnlockListener listener) {
        final TaskUnlockDialog dialog = new TaskUnlockDialog();
        dialog.setOnUnlockListenter(listener);
        dialog.setPresenter(mPresenter);

        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_PURCHASE_INFO, purchaseInfo);
        arguments.putBoolean(IS_CHANGE_UNLOCK_TAG, isChangeUnlock);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog window gets its content view, so it is
        // called here while the view is still being built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_fragment_task_unlock, container, false);
        // Binding fills the @BindView fields and connects the click handlers; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their listeners. Unbind throws if it runs twice, so each bind
        // must be matched by exactly one unbind.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart. A full width with a transparent background lets the
        // layout's own background show instead of the default dialog frame.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mUnlockPresenter == null) {
            // The presenter is not kept across recreation, so a recreated dialog closes itself.
            dismissAllowingStateLoss();
            return;
        }
        initData();
        initView();
    }

    private void initData() {
        // The mode is taken from the presenter's type, not from the arguments.
        isShareTaskMode = mUnlockPresenter instanceof UnlockSharePresenter;
        isChangeUnlockPresenter = getArguments().getBoolean(IS_CHANGE_UNLOCK_TAG);

        // initView and onClick use mPurchaseInfo without a null check, so newInstance needs a
        // non-null PurchaseInfo.
        mPurchaseInfo = getArguments().getParcelable(KEY_PURCHASE_INFO);
    }

    private void initView() {
        if (isShareTaskMode) {
            showPurchaseShareUnLockedText();
        } else {
            showAdButton();
        }
    }

    @Override
    @OnClick({R.id.btnDoTask, R.id.btnCancel, R.id.purchase_share_facebook, R.id.purchase_share_twitter, R.id.purchase_share_instagram, R.id.purchase_share_whatsapp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDoTask:
                // Only setUseNow sets a tag, after an unlock completes, so in that state the
                // button just closes the dialog.
                if (btnDoTask.getTag() != null) {
                    dismissAllowingStateLoss();
                    return;
                }

                if (isShareTaskMode) {
                    // In share mode the first tap swaps the button for the row of share icons; the
                    // share itself starts from an icon tap in the default branch.
                    ViewUtils.setVisible(false, btnDoTask);
                    ViewUtils.setVisible(true, purchaseShareContainerLl);
                    if (mPurchaseInfo.purchaseType != null) {
                        EffectResultHolder.reportShareClick(mPurchaseInfo.purchaseType);
                    }
                } else {              // do try watch
                    onClickWatchAd();
                }
                break;

            case R.id.btnCancel:
                dismissAllowingStateLoss();
                break;

            default:
                // Any other bound id belongs to one of the four share icons. Its view id is passed
                // to the presenter, which uses it to pick the platform.
                if (mUnlockPresenter instanceof UnlockSharePresenter) {
                    ((UnlockSharePresenter) mUnlockPresenter).shareToPlatform(v.getId());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the presenter. The null check covers a dialog that was recreated
        // without its presenter.
        if (mUnlockPresenter != null) {
            mUnlockPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onClickWatchAd() {
        // Ad mode calls the presenter's release(). The dialog itself only reports the watch click,
        // and only when the purchase has a type.
        mUnlockPresenter.release();
        if (mPurchaseInfo.purchaseType != null) {
            EffectResultHolder.reportWatchAd(mPurchaseInfo.purchaseType);
        }
    }

    /**
     * Switches to the post-unlock state. It hides the share row, relabels the button and tags it
     * so the next tap dismisses, sets the title and button margins to 35dp in pixels, and hides
     * cancel. The casts expect the title inside a LinearLayout and the button inside a
     * FrameLayout; any other parent throws ClassCastException.
     */
    private void setUseNow() {
        ViewUtils.setVisible(true, btnDoTask);
        ViewUtils.setVisible(false, purchaseShareContainerLl);
        btnDoTask.setText(R.string.watch_video_use_now);
        btnDoTask.setTag(new Object());
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) mTaskTittle.getLayoutParams();
        textParams.topMargin = DensityUtils.dpToPx(35.0F);
        mTaskTittle.setLayoutParams(textParams);
        FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) btnDoTask.getLayoutParams();
        btnParams.topMargin = DensityUtils.dpToPx(35.0F);
        btnParams.bottomMargin = DensityUtils.dpToPx(35.0F);
        btnDoTask.setLayoutParams(btnParams);
        btnCancel.setVisibility(View.GONE);
    }

    private void showAdButton() {
        // With no item name, the button keeps the text from its layout.
        if (TextUtils.isEmpty(mPurchaseInfo.name)) {
            return;
        }

        // Both ad branches set the same label. A presenter of any other non-share type leaves the
        // label unchanged.
        if (mUnlockPresenter instanceof FacebookRVPresentImpl || mUnlockPresenter instanceof UnityAdPresenter) {
            PurchaseUtilsKt.getPurchaseKey(mPurchaseInfo);
            btnDoTask.setText(getString(R.string.watch_video_unlock_share_1));

        } else if (mUnlockPresenter instanceof AdInterstitialPresenter) {
            btnDoTask.setText(getString(R.string.watch_video_unlock_share_1));
        }

    }

    public void setOnUnlockListenter(UnlockListener unlockListenter) {
        this.onUnlockListener = unlockListenter;
    }

    public void setPresenter(UnlockContract.UnlockPresenter mPresenter) {
        this.mUnlockPresenter = mPresenter;
        // Registers this dialog as the presenter's UnlockView so the presenter can call onComplete
        // later.
        this.mUnlockPresenter.setUnlockView(this);
    }

    @Override
    public void onComplete() {
        // If the dialog is no longer attached, this guard skips all UI, preference and logging
        // work, but the listener below is still notified.
        if (isAdded()) {
            if (isShareTaskMode) {
                if (getArguments() != null) {
                    // Records the share unlock in the arguments bundle, which the fragment keeps
                    // with its saved state.
                    getArguments().putBoolean("IS_SHARE_LINK_UN_LOCKED_TAG", true);
                }
                if (mPurchaseInfo != null) {
                    // A MAKEUP purchase is stored under one fixed preference key; any other type
                    // is stored under its own name, so each of those items unlocks separately.
                    if (mPurchaseInfo.purchaseType == PurchaseInfo.PurchaseType.MAKEUP) {
                        AppPreferences.putBoolean(getContext(),
                                "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_makeup",
                                true);
                    } else {
                        AppPreferences.putBoolean(getContext(), mPurchaseInfo.name, true);
                    }
                }
            }
            setUseNow();
            if (isChangeUnlockPresenter) {
                EventLogger.logEvent("unlock_by_ad_failed_share");
            } else if (!isShareTaskMode) {
                EventLogger.logEvent("unlock_by_ad_success");
                EventLogger.logEvent("unlock_ad");
            }

        }

        if (onUnlockListener != null) {
            // Passes false on both the attached and the detached path.
            onUnlockListener.unlockFunction(false);
        }
    }

    public interface UnlockListener {
        void unlockFunction(boolean b);
    }

    /**
     * These presenter callbacks show no progress UI.
     */
    @Override
    public void onShowProcessUnlock() {

    }

    @Override
    public void onHideProcessUnlock() {

    }

    /**
     * Sets up share mode. It logs the show event, labels the button "share to unlock", and reports
     * the impression when the purchase has a type.
     */
    public void showPurchaseShareUnLockedText() {
        EventLogger.logEvent("Share_to_unlock_show");
        PurchaseUtilsKt.getPurchaseKey(mPurchaseInfo);
        btnDoTask.setText(getString(R.string.android_share_to_unlock_singular));

        if (mPurchaseInfo.purchaseType != null) {
            EffectResultHolder.reportShareShown(mPurchaseInfo.purchaseType);
        }
    }
}
