/*
 * Implements the unlock presenter contract as an inert holder: it keeps the callback and view it
 * is given and writes log lines, but nothing here loads or plays an ad, or notifies the callback
 * or view. isReady always answers false, whatever has been stored.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import android.app.Activity
import android.content.Intent
import com.lanvaria.library.common.util.Logger
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil

class FacebookRVPresentImpl(val activity: Activity) : UnlockContract.UnlockPresenter {

    /**
     * Only writes a log line that carries this instance's hashCode, so entries from different
     * presenter instances can be told apart.
     */
    override fun release() {
        Logger.e("RewardedVideo", "onDestory  FacebookRVPresentImpl hash = ${hashCode()}")
    }

    private val adListener by lazy { FBRewardedVideoAdListener() }

    private var isShowingDialog = false
    /**
     * Nullable, and replaced on each setUnlockCallback call, so passing null clears any earlier
     * callback.
     */
    private var mLoadCallBack: UnlockContract.UnlockCallback? = null
    var unLockView: UnlockView? = null


    override fun refresh() {
    }

    /**
     * Stores the callback, replacing any earlier one, and then only logs; no ad request is made
     * here.
     */
    override fun setUnlockCallback(loadCallBack: UnlockContract.UnlockCallback?) {
        mLoadCallBack = loadCallBack
        if (DialogUtil.isShowing()) {
        }
        Logger.d("DebugLog", "初始化Facebook")
        Logger.e("RewardedVideo", "初始化Facebook广告")

    }

    override fun setUnlockView(view: UnlockView?) {
        this.unLockView = view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Fixed false, independent of any stored callback or view.
     */
    override fun isReady(): Boolean {
        return false
    }

    /**
     * Declared inner so it can reach the enclosing presenter's fields; both handlers currently do
     * nothing.
     */
    inner class FBRewardedVideoAdListener {

        fun onRewardedVideoCompleted() {
        }

        fun onRewardedVideoClosed() {
        }
    }
}
