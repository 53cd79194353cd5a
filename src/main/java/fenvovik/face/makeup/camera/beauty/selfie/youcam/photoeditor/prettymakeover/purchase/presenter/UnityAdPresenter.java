/*
 * Connects a rewarded-ad unlock flow to the UnlockContract presenter interface. It holds the
 * activity and an optional UnlockView. AdsListener reacts when an ad is ready: it clears the
 * view's unlock progress and, if a show was pending, clears that flag and calls release(). In this
 * class isReady() returns false, and release, setUnlockCallback, onActivityResult and refresh have
 * empty bodies.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Activity;
import android.content.Intent;

import com.lanvaria.library.common.util.DebugUtil;
import com.lanvaria.library.common.util.Logger;

public class UnityAdPresenter implements UnlockContract.UnlockPresenter {
    private Activity activity;
    private UnlockView unlockView;
    private boolean loaded;
    private final AdsListener adsListener = new AdsListener();

    /**
     * Callback target for ad events; onUnityAdsReady is the only method here with a body.
     */
    private class AdsListener {

        /** 当广告准备被渲染时候的回调方法 */

        public void onUnityAdsReady(String s) {
            // unlockView is null when the one-argument constructor was used and setUnlockView has
            // not yet been called.
            if (null != unlockView) {
                unlockView.onHideProcessUnlock();
            }
            String logStr = "onUnityAdsReady: " + s;

            DebugUtil.print("Unity 广告已经加载成功");
            Logger.e("RewardedVideo", "Unity 广告已经加载成功");
            if (pendingShow) {
                // The flag is cleared before release() runs, so a second ready callback does not
                // repeat the pending action.
                pendingShow = false;

                release();
            }
        }

        /** 当用户开始播放视频素材的时候的回调方法 */

        public void onUnityAdsStart(String s) {

        }

    }
    private UnlockContract.UnlockCallback listener;

    /**
     * Read and reset only by AdsListener.onUnityAdsReady.
     */
    private boolean pendingShow;
    /**
     * Leaves unlockView null; the ready callback then skips hiding the progress view.
     */
    public UnityAdPresenter(Activity activity) {
        this.activity = activity;
    }

    public UnityAdPresenter(Activity activity, UnlockView unlockView) {
        this.activity = activity;
        this.unlockView = unlockView;
    }

    @Override
    public void setUnlockView(UnlockView unlockView) {
        this.unlockView = unlockView;
    }

    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public void release() {

    }

    @Override
    public void setUnlockCallback(UnlockContract.UnlockCallback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void refresh() {

    }
}
