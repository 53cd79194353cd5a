/*
 * Runs the bokeh editing screen. The user picks one of four blur shapes or opens a child fragment
 * for smart selection, and a slider sets the blur strength. A presenter applies the settings and
 * sends the rendered picture back through displayPhoto into the GL tool. An eraser mode reuses the
 * same slider for pen size, and each slider role keeps its own stored value. Saving reads the
 * result bitmap on a background thread, then posts apply and dismiss back to the main handler.
 * Lock checks try a purchase first, then a free use, then the base rule.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.framework.analytics.EventLogger
import com.lanvaria.library.common.util.ViewUtils
import com.lanvaria.library.common.util.Logger
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.tune.BaseTuneGroup
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.show
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.hide
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.inVisible
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart.BokehSmartFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart.BokehSmartListener
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.BottomBarBehavior
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.VibratorSeekbar
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.consumeFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.getProductDescription
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.hasFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isFeatureUnlocked
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's view, as the listener for the slider and as the listener for the
 * smart-selection child fragment.
 */
class BokehFragment : BaseScrawlFragment<BokehGLSurface>(), BokehView,
    SeekBar.OnSeekBarChangeListener, BokehSmartListener {

    /**
     * Child fragment found by tag or created once in showBokehSmartFragment. The cancel and save
     * callbacks dereference it with !!, so they rely on it having been set there first.
     */
    private var mBokehSmartFragment: BokehSmartFragment? = null

    /**
     * Maps the four shape buttons to mode indexes 0 to 3 for selectMode, or opens smart selection.
     * selectMode clears the four shape views first, so after the click only the tapped shape stays
     * selected.
     */
    private val mListener = object : View.OnClickListener {
        override
        fun onClick(v: View) {
            when (v.id) {
                R.id.bokeh_model_round -> selectMode(0)
                R.id.bokeh_model_triangle -> selectMode(1)
                R.id.bokeh_model_hex -> selectMode(2)
                R.id.bokeh_model_heart -> selectMode(3)
                R.id.bokeh_model_smart -> showBokehSmartFragment()
            }
            v.isSelected = true
        }

    }

    /**
     * Set to null in onDestroyView, so later showLoading and dismissLoading calls skip it through
     * their null checks.
     */
    private var mProcessDialog: CommonProgressDialog? = null
    private lateinit var mRoundModeView: View
    private lateinit var mTriangleModeView: View
    private lateinit var mHexModeView: View
    private lateinit var mHeartModeView: View
    private lateinit var mSmartModeView: View
    private lateinit var mEraserModeView: View
    private lateinit var mEraserSizeTv: View
    private lateinit var mEraserPlaceHolderView: View
    private lateinit var mSmartRedDots: View

    //默认大小 80
    private var mBokehProgress: Int = 80
    /**
     * Eraser pen size, kept apart from mBokehProgress. The one seek bar is switched between the
     * two values by enterEraserMode and clearEraserMode.
     */
    private var mEraserProgress: Int = 10
    /**
     * True while the zero-value thumb drawable is on the seek bar, so the thumb is swapped only
     * when this flag changes.
     */
    private var isEmptyProgress = false
    /**
     * Stays true until the first dismissLoading. dismissHelpLayout reads it to show the loading
     * dialog that was held back while the guide was up.
     */
    private var shouldShowLoading = true

    /**
     * While true, showLoading does nothing, so the dialog never covers the first-run guide.
     */
    private var isHelpTipShow = false

    /**
     * Set either by setPresenter from initMembers or by the presenter binder. It must be set
     * before initData, which calls it at once.
     */
    lateinit var mBokehPresenter: BokehPresenterImpl

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bokeh
    }


    /**
     * Uses the shared unlock presenter for this product if one exists, otherwise the
     * rewarded-video presenter.
     */
    override fun getUnlockPresenterImpl(): UnlockContract.UnlockPresenter {
        val impl = getSharedUnlockPresenterImpl(billingSku)
        return impl ?: rewardVideoUnlockPresenterImpl
    }

    private fun getEditActivity(): MakeupEditActivity {
        return mActivity as MakeupEditActivity
    }

    /**
     * Runs only while the first-run preference is true. It closes any open loading dialog, shows
     * the guide, then writes false so the guide appears once. isHelpTipShow stays true until
     * dismissHelpLayout.
     */
    private fun initHelpTip(root: View) {
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_BOKEH")) {
            isHelpTipShow = true
            if (isAdded && mProcessDialog != null && mProcessDialog!!.isShowing) {
                mProcessDialog!!.dismiss()
            }
            showNewGuide(
                root, R.string.edit_bokeh, R.string.help_description_bokeh,
                R.drawable.ic_help_bokeh, R.drawable.beauty_help_bokeh, Uri.parse(BaseEditFragment.HEAD_STR + "2131623942")
            )
            AppPreferences.putBoolean(mActivity, "IS_FIRST_BOKEH", false);
        }
    }

    override fun initMembers() {
        super.initMembers()
        // Creates the presenter here so initData can use it.
        setPresenter(BokehPresenterImpl())
    }

    override fun initWidgets() {
        super.initWidgets()
        AppPreferences.getBoolean(mActivity, "IS_FIRST_BOKEH");
        // Progress dialog centred on screen, with a vertical offset taken from the helper call.
        mProcessDialog = CommonProgressDialog.Builder(mActivity)
            .setPosition(Gravity.CENTER, 0, com.meitu.library.d.g.a_2.b(50.0f))
            .build()
        mEraserSizeTv = mRootView.findViewById(R.id.bokeh_eraser_size)
        mEraserPlaceHolderView = mRootView.findViewById(R.id.bokeh_seek_bar_placeholder)
        mRoundModeView = mRootView.findViewById(R.id.bokeh_model_round)
        mTriangleModeView = mRootView.findViewById(R.id.bokeh_model_triangle)
        mHexModeView = mRootView.findViewById(R.id.bokeh_model_hex)
        mHeartModeView = mRootView.findViewById(R.id.bokeh_model_heart)
        mSmartModeView = mRootView.findViewById(R.id.bokeh_model_smart)
        mEraserModeView = mRootView.findViewById(R.id.rl_btn_eraser)
        mSmartRedDots = mRootView.findViewById(R.id.iv_red_dot)
        mRoundModeView.setOnClickListener(mListener)
        mTriangleModeView.setOnClickListener(mListener)
        mHexModeView.setOnClickListener(mListener)
        mHeartModeView.setOnClickListener(mListener)
        mSmartModeView.setOnClickListener(mListener)
        mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_bokeh)
        mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).setOnSeekBarChangeListener(this)
        // The red dot stays visible until smart selection is opened, because
        // showBokehSmartFragment marks it read.
        val show = RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotBokeh.SmartSelect::class.java)
        ViewUtils.setVisible(show, mSmartRedDots)
        initHelpTip(mRootView)
    }

    /**
     * Built on the first call and cached in mPurchaseInfo. Later calls return that same object
     * without rebuilding it.
     */
    override fun createPurchaseInfo(): PurchaseInfo {
        if (mPurchaseInfo == null) {
            mPurchaseInfo = PurchaseInfo().apply {
                this.purchaseType = PurchaseInfo.PurchaseType.BOKEH
                this.description = getString(R.string.edit_bokeh)
                this.price = (getString(R.string.iap_prompt_des_bokeh))
                this.imageUrl = getString(R.string.watch_video_unlock_share_1)
                this.banners = bannerDatas
                this.status = 4097
                this.name = billingSku
            }
        }
        return mPurchaseInfo!!
    }

    /**
     * Builds a new list on every access. The first entry is the type-1 help banner, followed by
     * one type-2 banner per typed-array image. Only the first five images get a name. For example,
     * seven images give eight banners, and the last two have empty names. The typed array is
     * recycled after all reads.
     */
    private val bannerDatas: ArrayList<PurchaseBannerData>
        get() {
            val datas: ArrayList<PurchaseBannerData> = ArrayList<PurchaseBannerData>()
            datas.add(PurchaseBannerData(1, R.raw.beauty_help_bokeh, R.drawable.beauty_help_bokeh, ""))
            val ta = context!!.resources.obtainTypedArray(R.array.cinema_filter_image_id_array)
            val names = arrayOf("Gobin", "Vision", "Lamont", "Asylum", "Bedford")
            if (ta.length() > 0) {
                val len = ta.length()
                (0 until len).forEach { i ->
                    var name = ""
                    if (i < names.size) {
                        name = names[i]
                    }
                    datas.add(PurchaseBannerData(2, ta.getResourceId(i, 0), 0, name))
                }
            }
            ta.recycle()
            return datas
        }

    /**
     * Order matters here. The presenter gets the bitmap and round mode 0 before the GL tool
     * exists. mScrawlGLTool is created before initGLTool and clearEraserMode, both of which use
     * it. initEffected runs last to apply the default blur.
     */
    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)

        val bitmap = mEditController.nativeBitmap
        mBokehPresenter.setOriginalBitmap(bitmap)
        mBokehPresenter.setBokehMode(0)
        mRoundModeView.isSelected = true
        mScrawlGLTool = BokehGLSurface(mActivity, mGLSurfaceView, mUpShowView, mGLConfig)
        initGLTool()
        clearEraserMode()
        initEffected()

    }

    /**
     * The compare button is always made visible. The vertical seek bar shows only once the GL tool
     * has render content.
     */
    override fun updateButtonStatus() {
        super.updateButtonStatus()

        ViewUtils.setVisible(true, btnOri)

        val isRenderContentExist = mScrawlGLTool.hasRenderContent()
        ViewUtils.setVisible(isRenderContentExist, mRootView.findViewById<RelativeLayout>(R.id.rl_vertical_seekbar))

    }

    /**
     * Puts the stored default of 80 on the slider and applies it at once, so the photo is blurred
     * before the user touches anything.
     */
    private fun initEffected() {
        mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress = mBokehProgress
        doEffected(mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar))
        findBehavior(BottomBarBehavior::class.java).updateSeekBarVis(false)
    }

    /**
     * Reads the value from the seek bar rather than from mBokehProgress, then asks the presenter
     * to render.
     */
    private fun doEffected(seekBar: SeekBar) {
        mBokehPresenter.setBokehProgress(seekBar.progress)
        mBokehPresenter.applyBokeh()
    }

    override fun go2VideoHelp() {
        ActivityLauncher.startVideoHelp(mActivity, 13)
        EventLogger.logEvent("tools_bokeh_tutorial")
    }

    override fun showLoading() {
        // Shows the dialog only when the fragment is attached, the dialog exists and is hidden,
        // and no guide is on screen.
        if (isAdded && mProcessDialog != null && !mProcessDialog!!.isShowing && !isHelpTipShow) {
            mProcessDialog!!.show()
        }
    }

    override fun dismissLoading() {
        // Cleared before dismissing, so a later dismissHelpLayout will not reopen the dialog.
        shouldShowLoading = false
        if (isAdded && mProcessDialog != null && mProcessDialog!!.isShowing) {
            mProcessDialog!!.dismiss()
        }
    }

    override fun bitmapDataLoss() {

    }

    override fun displayPhoto(bitmap: NativeBitmap, bodyBitmap: NativeBitmap?) {
        // bodyBitmap may be null. Both bitmaps go to the GL tool, which is then asked to redraw.
        mScrawlGLTool.updateBitmaps(bitmap, bodyBitmap)
        mScrawlGLTool.requestRender()
        // The picture arrives from a worker thread: the slider shows once there is one.
        updateButtonStatus()
        btnOri.show()
        showPremiumFeatureHintAnimator()
    }

    /**
     * 选择模式
     */
    private fun selectMode(pos: Int) {
        // Clears the shape buttons and the presenter mode, and leaves eraser mode so the slider
        // shows the bokeh value again. Only then does it set the new mode from 0 to 3.
        unSelectMode()
        clearEraserMode()
        mBokehPresenter.setBokehMode(pos)
    }

    fun setPresenter(presenter: BokehPresenterImpl) {
        mBokehPresenter = presenter
        // Attaches the fragment as the presenter's view, so presenter callbacks such as
        // displayPhoto reach this fragment.
        mBokehPresenter.attachView(this)
    }

    override fun cancel() {
        super.cancel()
        EventLogger.logEvent("tools_bokeh_discard")
    }


    override fun ok() {
        EventLogger.logEvent("tools_bokeh_save")
        // The save event is logged even when the save is intercepted. The isSaveing flag stops a
        // second save from starting while one is running.
        if (isSaveIntercepted()) {
            return
        }
        if (!isSaveing) {
            try {
                isSaveing = true
                saveOperate()
            } catch (e: NullPointerException) {
                Logger.error(TAG, "getActivity()$e")
            }

        } else {
            Logger.warn(TAG, "isAsyDrawIng...")
        }
    }


    /**
     * The checks run in order. A purchased feature is never locked. Otherwise, an available free
     * use is consumed and an event is posted, so each call that reaches that branch spends one
     * use. Anything else falls to the base rule.
     */
    override fun isLock(): Boolean {
        if (isFeatureUnlocked(PurchaseInfo.PurchaseType.BOKEH)) { //购买功能优先级最高
            return false
        } else if (hasFreeCount(PurchaseInfo.PurchaseType.BOKEH.name)) {
            consumeFreeCount(PurchaseInfo.PurchaseType.BOKEH.name)
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 9))
            return false
        }
        return super.isLock()
    }

    /**
     * 进入保存流程
     */
    override fun saveOperate() {
        // The result bitmap and the redraw mode are handled on a background thread and handed to
        // the edit controller. The apply callback and the dismiss animation touch views, so they
        // are posted to mHandler.
        ThreadHelper.runInBackground {
            var back = mScrawlGLTool.getResultBitmap()
            mScrawlGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW)
            mEditController.setResultBitmap(back)
            mHandler.post {
                mOnSubFunctionEventListener?.onApply()
                fragmentDismissAnim()
            }
        }
    }

    override fun onDestroyView() {
        // Releases the presenter. dismissLoading also clears shouldShowLoading. The dialog
        // reference is dropped last.
        super.onDestroyView()
        mBokehPresenter.release()
        dismissLoading()
        mProcessDialog = null
    }

    override fun onBackPressed(): Boolean {
        // While smart selection is visible, it gets the back press instead of this screen.
        if (mBokehSmartFragment != null && !(mBokehSmartFragment!!).isHidden()) {
            return mBokehSmartFragment!!.onBackPressed()
        }
        return super.onBackPressed()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // BLURRY is the mode set by enterEraserMode. In that mode the value is the pen size and
        // takes effect live. Otherwise the value is only stored, and the blur is applied when the
        // drag ends.
        if (mCurrentMode == BaseScrawlFragment.Mode.BLURRY) {
            mEraserProgress = progress
            setPenSize(progress)
        } else {
            mBokehProgress = progress
        }

        if (fromUser) {
            // The floating value text updates only for user drags, not for programmatic
            // setProgress calls.
            findBehavior(BottomBarBehavior::class.java).setTextSeekBar(progress.toString() + "")
        }

        // For example, dragging from 5 to 0 switches to the zero thumb and sets the flag. Moving
        // from 0 to 3 then restores the normal thumb and clears the flag.
        if (progress == 0 && !isEmptyProgress) {
            isEmptyProgress = true
            mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).thumb =
                resources.getDrawable(R.drawable.sb_zero_thumb)
        } else if (isEmptyProgress) {
            isEmptyProgress = false
            mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).thumb =
                resources.getDrawable(R.drawable.sb_thumb)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // The value text is shown in both modes. The compare button is hidden only while dragging
        // the bokeh strength.
        findBehavior(BottomBarBehavior::class.java).updateSeekBarVis(true)
        if (mCurrentMode == BaseScrawlFragment.Mode.BLURRY) {
            return
        }
        btnOri.inVisible()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        findBehavior(BottomBarBehavior::class.java).disMissTextSeekBar()
        if (mCurrentMode == BaseScrawlFragment.Mode.BLURRY) {
            return
        }
        // Applying only on release means the blur is computed once per drag rather than once per
        // step.
        doEffected(seekBar)

        EventLogger.logEvent("tools_bokeh_use")
    }


    /**
     * The base handling runs first, and its result is returned unchanged. On the eraser button's
     * ACTION_DOWN, eraser mode is also entered.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val onTouch = super.onTouch(view, event)

        if (view != null && view.id == R.id.rl_btn_eraser && event != null && event.action == MotionEvent.ACTION_DOWN) {
            enterEraserMode()
        }

        return onTouch
    }

    /**
     * The mode becomes BLURRY before updateScrawlMode, so the GL tool picks up the eraser state.
     * The slider then switches to the eraser pen size.
     */
    private fun enterEraserMode() {
        unSelectMode()
        mUpShowView.show()
        mScrawlGLTool.refreshScrawl()
        mEraserSizeTv.show()
        mEraserPlaceHolderView.show()
        mCurrentMode = BaseScrawlFragment.Mode.BLURRY
        mScrawlGLTool.updateScrawlMode()
        mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress = mEraserProgress
        setPenSize(mEraserProgress)
    }

    private fun clearEraserMode() {
        // The mode is ERASER only for the clearIconStatus call. It is then SCRAWL_SEVERE before
        // the GL tool is updated and refreshed, and the slider goes back to the bokeh value.
        mCurrentMode = BaseScrawlFragment.Mode.ERASER
        clearIconStatus()
        mCurrentMode = BaseScrawlFragment.Mode.SCRAWL_SEVERE
        mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress = mBokehProgress
        mUpShowView.inVisible()
        mEraserSizeTv.hide()
        mEraserPlaceHolderView.hide()
        mScrawlGLTool.updateScrawlMode()
        mScrawlGLTool.refreshScrawl()
    }

    /**
     * 取消模式选择
     */
    private fun unSelectMode() {
        // Only the four shape views are deselected here, and the presenter's mode is cleared as
        // well.
        mRoundModeView.isSelected = false
        mTriangleModeView.isSelected = false
        mHexModeView.isSelected = false
        mHeartModeView.isSelected = false
        mBokehPresenter.clearBokehMode()
    }

    /**
     * 仅仅是重置状态
     */
    override fun onSeekBarProgress(progress: Int) {
        // setProgress triggers onProgressChanged with fromUser false when the value changes. The
        // stored value updates, but no blur is applied and no value text is shown.
        mRootView.findViewById<VibratorSeekbar>(R.id.bokeh_seek_bar).progress = progress
    }

    private fun showBokehSmartFragment() {
        // Reuses an existing child fragment by tag. Only a newly created one is initialised with
        // the GL surface, the edit controller, the presenter's bitmap processor and this fragment
        // as listener.
        mBokehSmartFragment = childFragmentManager
            .findFragmentByTag(BokehSmartFragment::class.java.simpleName)
                as BokehSmartFragment?
        if (mBokehSmartFragment == null) {
            mBokehSmartFragment = BokehSmartFragment()
            mBokehSmartFragment!!.init(mGLSurfaceView, mEditController)
            mBokehSmartFragment!!.setBokehBitmapProcessorListener(mBokehPresenter.getBitmapProcessor(), this)
        }
        // A fragment already added is shown again; otherwise it is added to fl_container under its
        // class-name tag.
        if (mBokehSmartFragment!!.isAdded()) {
            childFragmentManager.beginTransaction().show(mBokehSmartFragment!!).commit()
        } else {
            childFragmentManager.beginTransaction().add(
                R.id.fl_container,
                mBokehSmartFragment!!, BokehSmartFragment::class.java.simpleName
            ).commit()
        }
        EventLogger.logEvent("tools_bokeh_select_enter")
        ViewUtils.setVisible(false, mSmartRedDots)
        RedDotManager.RedDotRegistry.markRead(RedDot.DotTools.DotBokeh.SmartSelect::class.java.name)
    }

    override fun onCancelBokehSmart(fragment: Fragment) {
        if (isAdded) {
            // Hides the fragment rather than removing it, so the next showBokehSmartFragment can
            // show it again.
            childFragmentManager.beginTransaction().hide(mBokehSmartFragment!!).commit()
        }
    }

    /**
     * The selection bitmap may be null. It goes to the presenter, and the bokeh is re-rendered
     * with it. Nothing happens once the fragment is detached.
     */
    override fun onSaveBokehSmartL(fragment: Fragment, bitmap: NativeBitmap?) {
        if (isAdded) {
            childFragmentManager.beginTransaction().hide(mBokehSmartFragment!!).commit()
            mBokehPresenter.setSmartBitmap(bitmap)
            mBokehPresenter.applyBokeh()
        }
    }

    override fun unlockFunction(isPurchase: Boolean) {
        super.unlockFunction(isPurchase)
        // Posts a different event code for a purchase than for any other kind of unlock.
        if (isPurchase) {
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.BOKEH, 8))
        }
    }


    /**
     * Computed on every access from the product description, with the bokeh unlock id as the
     * fallback.
     */
    private val billingSku: String
        get() = getProductDescription(
            PurchaseInfo.PurchaseType.BOKEH,
            "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_bokeh"
        )

    override fun dismissHelpLayout() {
        super.dismissHelpLayout()
        // If no dismissLoading has happened yet, this shows the loading dialog that was held back
        // while the guide was up.
        if (shouldShowLoading) {
            isHelpTipShow = false
            showLoading()
        }
    }

}
