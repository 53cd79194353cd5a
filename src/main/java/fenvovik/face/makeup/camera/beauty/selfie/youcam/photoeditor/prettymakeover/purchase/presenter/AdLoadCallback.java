/*
 * Receives the outcome of an ad load and applies it to an AdInterstitialPresenter on the UI
 * thread, where view calls belong. Success marks the presenter ready and hides progress. Failure
 * marks it failed, hides progress and still completes the given callback, so the flow does not
 * stall.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;

class AdLoadCallback implements AdCallback {
    final AdInterstitialPresenter presenter;
    /**
     * Can be a different callback from the presenter's own; only this one is completed on failure.
     */
    final UnlockContract.UnlockCallback callback;

    AdLoadCallback(AdInterstitialPresenter presenter, UnlockContract.UnlockCallback callback){
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(){
        Logger.log("AdInterstitialPresentImpl", "loadAd4Succeed...");
        ThreadHelper.runOnUiThread(() -> {
            presenter.unlockState = AdInterstitialPresenter.stateReady;
            if(presenter.unlockView != null) presenter.unlockView.onHideProcessUnlock();
        });
    }

    @Override
    public void onAdFailed(String s){
        Logger.log("AdInterstitialPresentImpl", "loadAd4Failed... :" + s);
        ThreadHelper.runOnUiThread(() -> {
            presenter.unlockState = AdInterstitialPresenter.stateFailed;
            if(presenter.unlockView != null) presenter.unlockView.onHideProcessUnlock();
            if(callback != null) callback.onComplete();
        });

    }
}
