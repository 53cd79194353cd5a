/*
 * Shows a five-second skip countdown over an ad background and leaves the splash when the
 * countdown ends or the timer text is tapped. onViewCreated starts the timer, each tick rewrites
 * the timer label, and finishPage chooses how to leave. onDestroy cancels the timer so it stops
 * calling back after the fragment is gone.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvaria.library.common.ui.BaseFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity

class SplashAdvertFragment : BaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_splash_advert
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
    }

    private var mTimer: CountDownTimer? = null

    /**
     * Inside MakeupStartupActivity the host stays open and clearSplashCache(null) is called; any
     * other host is finished.
     */
    private fun finishPage() {
        if (mActivity is MakeupStartupActivity) {
            (mActivity as MakeupStartupActivity).clearSplashCache(null)
        } else {
            finishActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 5000 ms in total with a tick every 1000 ms, so the label updates about five times before
        // onFinish.
        mTimer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                finishPage()
            }

            override fun onTick(l: Long) {
                val tvTime = requireView().findViewById<TextView>(R.id.tvTimer)
                // l is the time left in milliseconds, so 4600 ms is shown as 4, rounded down.
                tvTime.text = mActivity.getString(R.string.ad_skip, (l / 1000).toString() + "")
            }
        }
        mTimer!!.start()
        requireView().findViewById<ImageView>(R.id.ivAdBg).setOnClickListener {
        }
        // A tap on the timer text skips the rest of the countdown, but the timer keeps running
        // until onDestroy cancels it.
        requireView().findViewById<TextView>(R.id.tvTimer).setOnClickListener { finishPage() }
    }
}
