/*
 * Gates an editing screen's paid features behind a purchase dialog and an ad-based or share-based
 * unlock. Subclasses supply the PurchaseInfo and the first unlock presenter. initMembers builds
 * the presenter, and the VIP icon or a blocked save opens the purchase dialog with it. When a
 * presenter reports completion through UnlockCallback, the fragment switches to another presenter
 * type and hands it to the open dialog. Cancelling the dialog leads, after a delay, to a
 * task-unlock dialog whose result writes a free-use count; both later steps read mPurchaseInfo,
 * which only showPurchaseDialog sets.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.common.util.Logger;

import java.lang.ref.WeakReference;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.AdInterstitialPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.FacebookRVPresentImpl;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockSharePresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnityAdPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PurchaseDialogFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.TaskUnlockDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PurchaseBaseEditFragment extends BaseEditFragment implements PurchaseDialogFragment.PurchaseDialogCallback {

    protected static final int IN_APP_BILLING_REQUEST_CODE = 0X1001;

    /**
     * Either the last dialog shown or the one found again by tag; every presenter replacement that
     * reaches it is pushed into it.
     */
    protected PurchaseDialogFragment purchaseDialog;

    /**
     * The active unlock source, replaced in checkIfAdLoaded, tryAnotherUnlockPresenter,
     * initPresenter and onReplaceUnlockPresenter, each of which calls refresh on the outgoing
     * presenter first.
     */
    private UnlockContract.UnlockPresenter unlockPresenter;

    /**
     * Stays null until showPurchaseDialog runs, which makes showTaskUnlockDialog return early;
     * unlockFunction passes it to getPurchaseKey as it is.
     */
    protected PurchaseInfo mPurchaseInfo;

    /**
     * Returns true when the current presenter is ready; otherwise it refreshes it, falls back to a
     * share presenter (with no UnlockCallback set) and returns false. Assumes unlockPresenter is
     * non-null.
     */
    public boolean checkIfAdLoaded() {
        if (!unlockPresenter.isReady()) {
            Logger.d("AdLogger", "Ad Is UnReady");
            unlockPresenter.refresh();
            unlockPresenter = new UnlockSharePresenter(mActivity);
            return false;
        }
        return true;
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        initPresenter();
        // EventBus registration happens only for screens with a VIP icon, so only those receive
        // onMessageEvent.
        if (mVipIcon != null) {
            mVipIcon.setOnClickListener(v -> {
                // Rapid repeat taps are dropped; the empty initPurchaseData hook runs before
                // showPurchaseDialog, so an override can prepare state ahead of
                // createPurchaseInfo.
                if(!FastClickUtil.isFastClick()){
                    initPurchaseData();
                    showPurchaseDialog(true);
                }
            });

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult: " + requestCode + ", resultCode: " + resultCode);
        // The purchase dialog is a child fragment, so results are relayed to it by tag; with no
        // dialog shown they are dropped.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 保存 之前检查
     *
     * @return true-拦截保存动作
     */
    protected boolean isSaveIntercepted() {
        // A locked save opens the dialog with adLoading false, unlike the VIP icon path, which
        // passes true.
        if (isLock()) {
            showPurchaseDialog(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Null when the subclass supplied no presenter or initPresenter returned early.
        if (unlockPresenter != null) {
            unlockPresenter.refresh();
        }
        super.onDestroyView();
    }

    /**
     * Holds the fragment weakly so a presenter keeping this callback does not keep the fragment
     * reachable; once the fragment is collected, onComplete does nothing.
     */
    static class UnlockCallback implements UnlockContract.UnlockCallback {
        private WeakReference<PurchaseBaseEditFragment> fragmentRef;

        public UnlockCallback(PurchaseBaseEditFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete() {
            PurchaseBaseEditFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Passes the presenter active now, not necessarily the one this callback was
                // registered on.
                fragment.tryAnotherUnlockPresenter(fragment.unlockPresenter);
            }
        }
    }

    /**
     * Chooses the next presenter from the type of the one that finished: Unity leads to Facebook,
     * Facebook and interstitial lead to Unity, and any other type leads to share. For example, a
     * Facebook presenter completing yields a UnityAdPresenter, which is then set on the open
     * dialog.
     */
    private void tryAnotherUnlockPresenter(UnlockContract.UnlockPresenter lastError) {
        Logger.error("RewardedVideo", "加载失败");

        if (lastError != null) {
            if (unlockPresenter != null) {
                unlockPresenter.refresh();
            }

            if (lastError instanceof UnityAdPresenter) {
                unlockPresenter = new FacebookRVPresentImpl(mActivity);
            } else if (lastError instanceof FacebookRVPresentImpl) {
                unlockPresenter = new UnityAdPresenter(mActivity);
            } else if (lastError instanceof AdInterstitialPresenter) {
                unlockPresenter = new UnityAdPresenter(mActivity);
            } else {
                unlockPresenter = new UnlockSharePresenter(mActivity);
            }

            // The replacement gets a null callback instead of a new UnlockCallback, so its
            // completion cannot trigger another switch through this class.
            unlockPresenter.setUnlockCallback((UnlockContract.UnlockCallback) null);

            if (purchaseDialog != null) {
                purchaseDialog.setPresenter(unlockPresenter);
            }
        }
    }

    protected void initPresenter() {
        // When the fragment is not attached, the old presenter is left as it is.
        if (!isAdded()) {
            return;
        }
        if (unlockPresenter != null) {
            unlockPresenter.refresh();
            unlockPresenter = null;
        }
        // A null result means no unlock path, so no callback is set and the dialog is not updated.
        unlockPresenter = getUnlockPresenterImpl();
        if (unlockPresenter != null) {
            unlockPresenter.setUnlockCallback(new UnlockCallback(this));

            // Finds a dialog already in the child manager and binds it to the new presenter.
            purchaseDialog = (PurchaseDialogFragment) getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG);
            if (purchaseDialog != null) {
                purchaseDialog.setPresenter(unlockPresenter);
            }
        }
    }

    protected UnlockContract.UnlockPresenter getRewardVideoUnlockPresenterImpl() {
        // Overseas regions get no reward-video presenter.
        if (LanguageUtil.isOverseasRegion()) {
            return null;
        }
        return new FacebookRVPresentImpl(mActivity);
    }

    protected abstract UnlockContract.UnlockPresenter getUnlockPresenterImpl();

    protected boolean isRequestAdintersitial() {
        return unlockPresenter instanceof AdInterstitialPresenter;
    }

    protected void initPurchaseData() {

    }

    protected UnlockContract.UnlockPresenter getSharedUnlockPresenterImpl(String purchaseKey) {
        // Once the key is stored as unlocked, no share presenter is offered.
        if (AppPreferences.isUnlocked(getContext(), purchaseKey)) {
            return null;
        }
        return new UnlockSharePresenter(mActivity);
    }

    @Override
    public void onReplaceUnlockPresenter(UnlockContract.UnlockPresenter unlockPresenter) {
        // Requires a non-null current presenter, which is refreshed before the dialog's
        // replacement is adopted.
        this.unlockPresenter.refresh();
        this.unlockPresenter = unlockPresenter;
    }

    @Override
    public void onUnlockCancel() {
        // Shows the task dialog 200 ms later; showTaskUnlockDialog checks isAdded again because
        // the fragment may detach in between.
        mHandler.postDelayed(() -> {
            showTaskUnlockDialog();
        }, 200);
    }

    protected boolean isLock() {
        // Everything counts as locked unless isAllFree reports that all features are free.
        return !PurchaseUtilsKt.isAllFree();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchaseEvent event) {
        // Only hides the icon; an event that arrives while not all features are free changes
        // nothing.
        if (PurchaseUtilsKt.isAllFree()) {
            hideVipIcon();
        }
    }

    protected abstract PurchaseInfo createPurchaseInfo();

    /**
     * 显示付费对话框
     */
    public void showPurchaseDialog(boolean adLoading) {
        // Rebuilt on each call, and a null result from the subclass shows nothing.
        mPurchaseInfo = createPurchaseInfo();
        if (mPurchaseInfo == null) {
            return;
        }

        boolean unlock;
        // Makeup items share one unlock key, while other types are keyed by their own name;
        // showTaskUnlockDialog uses the same rule.
        if (mPurchaseInfo.purchaseType == PurchaseInfo.PurchaseType.MAKEUP) {
            unlock = AppPreferences.isUnlocked(getContext(), "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_makeup");
        } else {
            unlock = AppPreferences.isUnlocked(getContext(), mPurchaseInfo.name);
        }

        purchaseDialog = PurchaseDialogFragment.newInstance(mPurchaseInfo, unlock, adLoading, unlockPresenter, this);
        purchaseDialog.show(getChildFragmentManager(), PurchaseDialogFragment.TAG);
    }

    /**
     * 显示任务解锁对话框
     */
    public void showTaskUnlockDialog() {
        if (!isAdded()) {
            return;
        }

        // Unless the ad_after_sub flag is on, non-members in US or GB whose
        // membership_hidden_more_option preference is set get no task dialog.
        if (!AbTestConfig.getConfigBoolean("ad_after_sub", false)) {
            String country = LanguageUtil.getDefaultLocale().getCountry();
            AppPreferences pref = AppPreferences.getInstance();
            boolean isHidden = pref.getBoolean("membership_hidden_more_option", false);
            boolean isShowRVDialog = isHidden && !PurchaseManager.MembershipStatus.isMember();
            if (isShowRVDialog && (TextUtils.equals("US", country) || TextUtils.equals("GB", country))) {
                return;
            }
        }

        // MYLOOK items never get this dialog.
        if (mPurchaseInfo == null || mPurchaseInfo.purchaseType == PurchaseInfo.PurchaseType.MYLOOK) {
            return;
        }

        boolean unlock;
        if (mPurchaseInfo.purchaseType == PurchaseInfo.PurchaseType.MAKEUP) {
            unlock = AppPreferences.isUnlocked(getContext(), "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_makeup");
        } else {
            unlock = AppPreferences.isUnlocked(getContext(), mPurchaseInfo.name);
        }

        // adLoading is true when the item is not unlocked, or when it is unlocked but the ad is
        // not ready; an unlocked item with a ready ad gives false. checkIfAdLoaded runs only in
        // the unlocked case and may swap in a share presenter, which the dialog then receives.
        boolean adLoading = !unlock;
        if (unlock && !checkIfAdLoaded()) {
            adLoading = true;
        }

        TaskUnlockDialog.newInstance(mPurchaseInfo, adLoading, unlockPresenter, this::unlockFunction).show(getChildFragmentManager(), TaskUnlockDialog.TAG);
    }

    @Override
    public void unlockFunction(boolean unlocked) {
        // Only a false result writes a free count: 1 when an interstitial presenter served,
        // otherwise the product unit count for the item's key.
        if (!unlocked) {
            boolean isIntersitialAd = isRequestAdintersitial();
            String key = PurchaseUtilsKt.getPurchaseKey(mPurchaseInfo);
            PurchaseUtilsKt.setFreeCount(key, isIntersitialAd ? 1 : PurchaseUtilsKt.getProductUnitCount(key));

            // Share and interstitial presenters are rebuilt after use, and other types are kept;
            // the interstitial check above runs first, so the count reflects the presenter that
            // just served.
            if (unlockPresenter instanceof UnlockSharePresenter || unlockPresenter instanceof AdInterstitialPresenter) {
                initPresenter();
            }
        }
    }
}
