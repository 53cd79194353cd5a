/*
 * Runs the face relight tool: a draggable light-source overlay and a strength seek bar feed a
 * position and a 0–1 strength into EditRelightPresenter, which is handed this fragment as its
 * EditFaceView and calls back for light setup, loading, face selection and saving. The presenter
 * is started in onCreate on a fresh launch, or deferred until init() supplies the GL view and
 * controller when state is being restored. The loading dialog and the first-run help tip take
 * turns: a loading request that arrives while the tip is up is remembered and replayed when the
 * tip closes. Saving is gated by the purchase checks in isLock, createPurchaseInfo and the unlock
 * presenter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.lanvaria.library.common.ui.dialog.CommonDialog
import com.lanvaria.library.common.util.ViewUtils
import com.meitu.core.types.NativeBitmap
import com.meitu.library.d.g.a_2
import com.meitu.library.opengl.MTGLSurfaceView

import org.greenrobot.eventbus.EventBus

import app.core.framework.analytics.EventLogger
import java.util.ArrayList

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditFaceView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.LightSourceView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.LoadingProgressDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.NoFaceDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.EditRelightPresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.consumeFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.hasFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isFeatureUnlocked
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract

class EditRelightFragment : PurchaseBaseEditFragment(), EditFaceView {
    /**
     * Set when onCreate sees saved state, so that init() starts the presenter once the GL surface
     * and controller exist.
     */
    private var mLazyInitRelight = false
    private lateinit var mPresenter: EditRelightPresenter
    private lateinit var mSbRelight: SeekBar
    private lateinit var mSb_text_view: TextView
    private var mProgressBar: LoadingProgressDialog? = null
    private lateinit var mLightSourceView: LightSourceView

    /**
     * True while the seek bar sits at 0, so the thumb drawable is swapped only when the value
     * moves into or out of zero.
     */
    private var isEmptyProgress = false
    /**
     * Last light position reported by the overlay. Both stay 0f until the light is first dragged,
     * and seek bar changes reuse them.
     */
    private var mCenterX = 0f
    private var mCenterY = 0f
    private lateinit var mMultipleFaceLayout: RelativeLayout
    private lateinit var btnOri: View

    /**
     * Builds the SKU for this feature from the RELIGHT type and the fixed string passed alongside
     * it.
     */
    private fun getBillingSku(): String {
        return PurchaseHelper.getSku(
            PurchaseInfo.PurchaseType.RELIGHT,
            "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_relight"
        )
    }

    private fun initHelpTip(view: View) {
        // Shown only while the preference flag is set; the flag is cleared after display, so later
        // calls do nothing.
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_RELIGHT")) {
            isHelpTipShow = true
            if (isAdded) {
                // A loading dialog already on screen is closed so it does not cover the guide.
                // shouldShowLoading makes dismissHelpLayout bring it back.
                if (mProgressBar?.isShowing == true) {
                    mProgressBar?.dismiss()
                    mProgressBar = null
                    shouldShowLoading = true
                }
            }
            showNewGuide(view, R.string.edit_relight, R.string.help_move_light, R.drawable.ic_help_relight, R.drawable.beauty_help_relight, Uri.parse("${BaseEditFragment.HEAD_STR}2131623954"))
            AppPreferences.setBoolean(mActivity, "IS_FIRST_RELIGHT", false)
        }
    }

    /**
     * progress holds the last value from initLoading, which dismissHelpLayout replays.
     * isHelpTipShow blocks new loading dialogs while the guide is visible.
     */
    private var progress: Int = 0
    private var isHelpTipShow = false
    private var shouldShowLoading = false

    /**
     * center is treated as fractions of the renderer's content rectangle. Example: a rect from
     * left 0 with width 1000, center[0]=0.5 and radiusRatio 0.2 give x=500, radius=200,
     * width≈141.4 and height≈212.1.
     */
    private fun initLightSourceData(center: FloatArray) {
        val renderer = mGLSurfaceView.glRenderer
        val contentRect = renderer.c()
        val width = contentRect.right - contentRect.left
        val height = contentRect.bottom - contentRect.top
        val centerXInContentRect = width * (center[0]) + contentRect.left
        val centerYInContentRect = height * (center[1]) + contentRect.top
        val maxWidth = a_2.j()
        val maxHeight = a_2.i()
        val radius = (mPresenter.radiusRatio) * width
        // The box width is radius/√2 and the height 1.5 times that width. Each is cut back when it
        // would pass the bounds from a_2, measured from the center.
        var newWidth = radius / Math.sqrt(2.0)
        if (centerXInContentRect + newWidth > maxWidth) {
            newWidth = (maxWidth - centerXInContentRect).toDouble()
        }
        var newHeight = 1.5 * newWidth
        if (centerYInContentRect + newHeight > maxHeight) {
            newHeight = (maxHeight - centerYInContentRect).toDouble()
        }
        mLightSourceView.setRadius(radius)
        mLightSourceView.setPaintAlpha(1.0f)
        mLightSourceView.setCenter(centerXInContentRect, centerYInContentRect)
        mLightSourceView.setSize(newWidth.toFloat(), newHeight.toFloat())
        // Each drag reports a new center. It is stored, the compare button is revealed and the
        // effect is re-rendered at the current slider strength.
        mLightSourceView.setOnLightSourceChangedListener(object :
                LightSourceView.OnLightSourceChangedListener {
            override fun onLightSourceChanged(center_x: Float, center_y: Float) {
                this@EditRelightFragment.mCenterX = center_x
                this@EditRelightFragment.mCenterY = center_y
                btnOri.visibility = View.VISIBLE
                processAutomatically(mSbRelight.progress, mCenterX, mCenterY)
            }
        })
        mLightSourceView.visibility = View.VISIBLE
        mLightSourceView.refresh()
    }

    override fun initLightView(centerPoint: FloatArray) {
        initLightSourceData(centerPoint)
    }

    override fun initLoading(progress: Int) {
        this.progress = progress
    }

    /**
     * Closing the guide replays a loading request that was held back while it was up, using the
     * last progress from initLoading.
     */
    override fun dismissHelpLayout() {
        super.dismissHelpLayout()
        isHelpTipShow = false
        if (shouldShowLoading) {
            setLoading(progress)
        }
    }

    /**
     * Slider values map to strength by dividing by 100, so the initial 65 becomes 0.65.
     */
    private fun processAutomatically(tone: Int, lightX: Float, lightY: Float) {
        mPresenter.updateLight(lightX, lightY, tone.toFloat() / 100)
    }

    override val editController: EditController?
        get() = mEditController

    override val gLSurfaceView: MTGLSurfaceView
        get() = mGLSurfaceView

    /**
     * The result bitmap is stored before super.ok() is queued on mHandler. Calling super rather
     * than this class's ok() skips logging and presenter.save() a second time.
     */
    override fun applyOk(nativeBitmap: NativeBitmap) {
        mEditController.setResultBitmap(nativeBitmap)
        mHandler.post {
            super.ok()
        }
    }

    override fun cancel() {
        super.cancel()
        EventLogger.logEvent("tools_relight_discard")
    }

    private fun initRelight(savedInstanceState: Bundle?) {
        mPresenter = EditRelightPresenter(this)
        mPresenter.start(savedInstanceState)
        mLazyInitRelight = false
    }

    /**
     * The save is logged before the purchase check, so a blocked save is counted too.
     */
    override fun ok() {
        EventLogger.logEvent("tools_relight_save")
        if (isSaveIntercepted()) {
            return
        }
        // The OK button is disabled before saving so further taps cannot start another save while
        // this one runs.
        mButtonOk.apply {
            this.isFocusable = false
            this.isClickable = false
        }
        mPresenter.save()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.release()
    }

    override fun go2VideoHelp() {
        ActivityLauncher.startVideoHelp(mActivity, 16)
        EventLogger.logEvent("tools_relight_tutorial")
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_relight
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initWidgets() {
        super.initWidgets()
        mLightSourceView = mRootView.findViewById(R.id.lsv_light)
        val mTitleText = mRootView.findViewById<TextView>(R.id.tv_title)
        mTitleText.setText(R.string.edit_relight)
        btnOri = mRootView.findViewById(R.id.btn_ori)
        val width = a_2.b(mActivity, 10f)
        DialogUtil.expandTouchArea(btnOri, width)
        // The original is shown while the button is pressed and restored on release or cancel.
        // Returning false leaves the event unconsumed.
        btnOri.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    mPresenter.setShowOriginal(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mPresenter.setShowOriginal(false)
            }
            false
        }
        mSbRelight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                showPremiumFeatureHintAnimator()
                ViewUtils.setVisible(true, mSb_text_view)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The value label stays visible for 500 ms after the finger lifts, then hides.
                mHandler.postDelayed({
                    ViewUtils.setVisible(false, mSb_text_view)
                }, 500)
            }

            // Every change re-renders, including programmatic ones. Example: 0 sets the zero thumb
            // and the flag, a second 0 changes nothing, and then 5 restores the normal thumb.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                btnOri.clearAnimation()
                processAutomatically(progress, mCenterX, mCenterY)
                if (progress == 0 && !isEmptyProgress) {
                    isEmptyProgress = true
                    mSbRelight.thumb = resources.getDrawable(R.drawable.sb_zero_thumb)
                } else if (isEmptyProgress) {
                    isEmptyProgress = false
                    mSbRelight.thumb = resources.getDrawable(R.drawable.sb_thumb)
                }
                ViewUtils.setVisible(true, mSb_text_view)
                mSb_text_view.text = progress.toString()
            }
        })
        // The overlay consumes all its touches by returning true. The premium hint runs when a
        // drag ends.
        mLightSourceView.setOnTouchListener { v, event ->
            mLightSourceView.handleTouch(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                showPremiumFeatureHintAnimator()
            }
            true
        }
    }

    override fun initMembers() {
        super.initMembers()
        mSbRelight = mRootView.findViewById(R.id.sb_scale)
        mSb_text_view = mRootView.findViewById(R.id.sb_text_view)
        // Starts the slider at 65, which becomes a strength of 0.65 on the first render.
        mSbRelight.progress = 65
        mMultipleFaceLayout = mRootView.findViewById(R.id.show_multiple_face_layout)
    }

    override fun init(
        glSurfaceView: MTGLSurfaceView?,
        editController: EditController?
    ) {
        super.init(glSurfaceView, editController)
        // Completes the start deferred by onCreate. The presenter is given null rather than the
        // saved bundle.
        if (mLazyInitRelight) {
            initRelight(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresh launches start the presenter here. On restore the start waits for init(), which
        // supplies the GL surface and controller.
        if (savedInstanceState == null) {
            initRelight(savedInstanceState)
        } else {
            mLazyInitRelight = true
        }
    }

    override fun setLoading(progress: Int) {
        // A dialog is created only if none exists and the guide is hidden. Otherwise the request
        // is recorded in shouldShowLoading. The text update applies to whatever dialog exists, if
        // any.
        if (mProgressBar == null && !isHelpTipShow) {
            mProgressBar = LoadingProgressDialog(mActivity, R.style.updateDialog)
            mProgressBar?.show()
        } else {
            shouldShowLoading = true
        }
        mProgressBar?.setProgressText(progress)
    }

    override fun showDownloadFailDialog() {
        val builder = CommonDialog.Builder(activity)
        // Both the OK button and dismissal report a no-face cancel to the sub-function listener,
        // so the tool is left either way.
        builder.setMessage(getString(R.string.dialog_universal_load_failure))
            .setPositiveButton(
                getString(R.string.ok),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        mOnSubFunctionEventListener?.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
                    }
                })
            .setOnDismissListener {
                mOnSubFunctionEventListener?.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
            }
        builder.create().show()
    }

    override fun dismissLoading() {
        shouldShowLoading = false
        mProgressBar?.dismiss()
    }

    override val activty: Activity?
        get() = activity

    override fun showNoFaceDialog(messageResId: Int) {
        val dialog = NoFaceDialog(mActivity)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mOnSubFunctionEventListener?.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
            }
        })
        dialog.setOnButtonClickListener(View.OnClickListener {
            mOnSubFunctionEventListener?.onMakeUpNoFaceCancel(this@EditRelightFragment.javaClass)
        })
        // A value of 0 or less keeps the dialog's own message.
        if (messageResId > 0) {
            dialog.setMessage(resources.getString(messageResId))
        }
        // Touching outside does not close the dialog, so leaving requires the button or another
        // dismiss path.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun showHelpTip() {
        mRootView?.let { initHelpTip(it) }
    }

    override fun showMultipleFaceView(dataSource: SparseArray<MakeupFaceData>) {
        // The presenter is prepared before the chooser appears. Picking a face forwards its index
        // and removes the chooser, while onCancel leaves it in place.
        mPresenter.prepareFaceSelect()
        val faceSelectLayout = MultipleFaceSelectLayout(
            mActivity,
            false,
            object : MultipleFaceSelectLayout.FaceSelectListener {
                override fun onFaceSelected(index: Int, hasChanged: Boolean) {
                    mPresenter.selectFace(index)
                    mMultipleFaceLayout.removeAllViews()
                }

                override fun getFaceDataArray(): SparseArray<MakeupFaceData> {
                    return dataSource
                }

                override fun onCancel() {
                }
            })
        faceSelectLayout.setMultipFaceTip(R.string.sculpt_mutil_face_select_to_tip)
        mMultipleFaceLayout.addView(faceSelectLayout)
    }

    override fun unlockFunction(showShare: Boolean) {
        super.unlockFunction(showShare)
        if (showShare) {
            // Posts a RELIGHT purchase event whose code depends on showShare.
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.RELIGHT, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.RELIGHT, 8))
        }
    }

    override fun isLock(): Boolean {
        // Three outcomes: unlocked returns false; not unlocked but with free uses left consumes
        // one, posts an event and returns false; otherwise true. Each call reaching the second
        // branch uses up one free count.
        return if (isFeatureUnlocked(PurchaseInfo.PurchaseType.RELIGHT)) {
            false
        } else if (hasFreeCount(PurchaseInfo.PurchaseType.RELIGHT.name)) {
            consumeFreeCount(PurchaseInfo.PurchaseType.RELIGHT.name)
            EventBus.getDefault().post(
                PurchaseEvent(
                    PurchaseInfo.PurchaseType.RELIGHT,
                    9
                )
            )
            false
        } else {
            true
        }
    }

    override fun createPurchaseInfo(): PurchaseInfo {
        // Built once and cached in mPurchaseInfo, so the strings and the banner list are read only
        // on the first call.
        return mPurchaseInfo ?: PurchaseInfo().also {
            it.purchaseType = PurchaseInfo.PurchaseType.RELIGHT
            it.description = getString(R.string.edit_relight)
            it.price = getString(R.string.purchase_relight_dialog_des)
            it.imageUrl = getString(R.string.watch_video_unlock_share_1)
            it.banners = ArrayList<PurchaseBannerData>().apply {
                add(
                    PurchaseBannerData(
                        1,
                        R.raw.beauty_help_relight,
                        R.drawable.beauty_help_relight,
                        ""
                    )
                )
            }
            it.status = 4097
            it.name = getBillingSku()
            mPurchaseInfo = it
        }
    }

    override fun getUnlockPresenterImpl(): UnlockContract.UnlockPresenter {
        // Prefers the shared unlock presenter for this SKU and falls back to the reward-video one
        // when that returns null.
        return getSharedUnlockPresenterImpl(getBillingSku())
            ?: getRewardVideoUnlockPresenterImpl()
    }

}
