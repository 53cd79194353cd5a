/*
 * Unlocks content through sharing: shareToPlatform takes the clicked view ID, checks the activity
 * and the network, and starts a share of a fixed URL and message to Facebook, Twitter, Instagram
 * or WhatsApp through ShareHelper. Each share's success callback calls notifyUnlockComplete, which
 * tells the unlock view one second later on the UI thread; errors only show a toast. setUnlockView
 * must be called before a share finishes for the completion to reach anyone. The other contract
 * methods do nothing, and isReady always reports true.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.framework.analytics.EventLogger;
import core.modules.common.share.ShareHelper;

import com.lanvaria.library.common.util.ToastUtil;
import com.meitu.library.d.i.a_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;

public class UnlockSharePresenter implements UnlockContract.UnlockPresenter {
    private static final String TAG = "SharePresenterImpl";
    /**
     * Held strongly for the presenter's lifetime and used for strings, toasts and share calls; a
     * null activity makes shareToPlatform return at once.
     */
    private Activity activity;
    private UnlockView unlockView;

    public UnlockSharePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setUnlockView(UnlockView unlockView) {
        this.unlockView = unlockView;
    }

    /**
     * The id is a view ID from the purchase share buttons; any other value passes the checks but
     * matches no case and does nothing.
     */
    public void shareToPlatform(int id) {
        if (activity == null) {
            return;
        }

        // Network availability check
        if (!a_2.a((Context) activity)) {
            ToastUtil.showToast(activity, R.string.unable_network);
            return;
        }

        switch (id) {
            case R.id.purchase_share_facebook: {
                // When the app is not installed the toast is shown, but the share call below still
                // runs.
                if (!ShareHelper.isAppInstalled(activity)) {
                    ToastUtil.showToast(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.facebook)));
                }
                ShareHelper.shareToFacebook(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message),
                        new ShareHelper.ShareCallback() {
                            @Override
                            public void onError(String error) {
                                ToastUtil.showToast(activity, error);
                            }

                            @Override
                            public void onSuccess() {
                                notifyUnlockComplete();
                            }
                        });
                // Logged right after the share call is made and before its callbacks run, so the
                // event counts attempts rather than completed shares.
                EventLogger.logEvent("Share_to_unlock_share", "platform", "facebook");
            }
            break;
            case R.id.purchase_share_twitter: {
                ShareHelper.shareToTwitter(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message),
                        new ShareHelper.ShareCallback() {
                            @Override
                            public void onError(String error) {
                                // The error string passed in is not shown here; any error is
                                // reported as the Twitter app not being installed.
                                ToastUtil.showToast(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.twitter)));
                            }

                            @Override
                            public void onSuccess() {
                                notifyUnlockComplete();
                            }
                        });
                EventLogger.logEvent("Share_to_unlock_share", "platform", "twitter");
            }
            break;
            case R.id.purchase_share_instagram: {
                ShareHelper.shareToInstagram(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message),
                        new ShareHelper.ShareCallback() {
                            @Override
                            public void onError(String error) {
                                ToastUtil.showToast(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.instagram)));
                            }

                            @Override
                            public void onSuccess() {
                                notifyUnlockComplete();
                            }
                        });
                EventLogger.logEvent("Share_to_unlock_share", "platform", "instagram");
            }
            break;
            case R.id.purchase_share_whatsapp: {
                ShareHelper.shareToWhatsapp(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message),
                        new ShareHelper.ShareCallback() {
                            @Override
                            public void onError(String error) {
                                ToastUtil.showToast(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.whatsapp)));
                            }

                            @Override
                            public void onSuccess() {
                                notifyUnlockComplete();
                            }
                        });
                EventLogger.logEvent("Share_to_unlock_share", "platform", "whatsapp");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Waits 1000 ms on the UI thread before calling the view, and reads unlockView only when the
     * delay ends, so a view cleared or set during the wait decides whether onComplete runs.
     */
    private void notifyUnlockComplete() {
        ThreadHelper.runOnUiThreadDelayed(() -> {
            if (unlockView != null) {
                unlockView.onComplete();
            }
        }, 1000L);
    }

    /**
     * The callback is discarded; completion goes only to the view set through setUnlockView.
     */
    @Override
    public void setUnlockCallback(UnlockContract.UnlockCallback callback) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Always true; nothing in this presenter has to load before a share can start.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Frees nothing; the activity and view references stay set after this call.
     */
    @Override
    public void release() {

    }
}
