/*
 * Drives an unlock flow gated on an ad, reporting progress to an UnlockView and completion to an
 * UnlockCallback. The presenter registers itself with the default EventBus when it is constructed
 * and unregisters in refresh(). Load results arrive through AdLoadCallback, which writes
 * unlockState and hides the progress view. release() reads that state to decide whether to show
 * progress or finish at once.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.meitu.library.util.net.NetworkUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

import org.greenrobot.eventbus.EventBus;

public class AdInterstitialPresenter implements UnlockContract.UnlockPresenter {

    private static final String logTag = "AdInterstitialPresentImpl";

    /**
     * unlockState moves from idle to ready or failed; it is package-private so that AdLoadCallback
     * can set it.
     */
    public static final int stateIdle = 0;
    public static final int stateReady = 1;
    public static final int stateFailed = -1;
    private Activity activity;
    UnlockView unlockView;
    int unlockState = stateIdle;
    private boolean unlockPending;


    private UnlockContract.UnlockCallback callback;

    public AdInterstitialPresenter(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void refresh() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isReady() {


        return false;
    }

    @Override
    public void setUnlockCallback(UnlockContract.UnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUnlockView(UnlockView unlockView) {
        this.unlockView = unlockView;
    }

    @Override
    public void release() {
        Logger.log(logTag, "doUnlock...");
        // Without a network nothing else runs: the user gets a toast and the state stays as it
        // was.
        if (!NetworkUtils.isNetworkAvailable((Context) activity)) {
            ToastUtil.showToast(activity, R.string.unable_network);
            return;
        }

        // Shows progress unless a load has already succeeded; setUnlockView must have been called
        // before this point.
        if (unlockState != stateReady && !isReady()) {
            Logger.log(logTag, "onShowProcessUnlock");
            unlockView.onShowProcessUnlock();
        }
        // A failed load does not block the user, because the callback is told the flow is
        // complete; with no callback set, execution carries on past this block.
        if (unlockState == stateFailed) {
            if (callback != null) {
                callback.onComplete();
                return;
            }
        }
        if (null != null) {
            unlockPending = true;
            if (unlockView != null) {
                unlockView.onHideProcessUnlock();
            }
        } else {
            unlockState = stateFailed;
        }
    }

}
