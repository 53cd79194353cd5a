/*
 * Runs a brush-based retouch tool in one of two variants, highlight or matte, chosen by a boolean
 * fragment argument. That flag drives the billing SKU, the purchase type, titles and icons, brush
 * type, pen size range, help guide and analytics event names. On start, initView wires the views
 * and seek bar, then initData builds a MatteSurfaceView, shows a progress dialog while effectBrush
 * prepares the effect bitmap, and hands it to the surface. Dismissing that dialog is what triggers
 * the one-time help tip. Unlock checks and saving go through the base scrawl fragment, with
 * overrides for membership, free uses and event logging.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.lanvaria.library.common.ui.dialog.VerticalSeekBar
import com.lanvaria.library.common.util.ViewUtils
import com.lanvaria.library.common.util.Logger
import com.meitu.core.types.NativeBitmap
import com.meitu.library.util.display.DensityUtils

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.consumeFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.hasFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions
import app.core.framework.analytics.EventLogger
import com.lanvaria.library.common.callback.NativeBitmapCallback
import org.greenrobot.eventbus.EventBus

class MatteFragment : BaseScrawlFragment<MatteSurfaceView>(), SeekBar.OnSeekBarChangeListener {
    /**
     * Built lazily, so it is only created when showLoading or dismissLoading first touches it. It
     * is centered and offset 50dp vertically.
     */
    private val mProcessDialog: CommonProgressDialog by lazy {
        CommonProgressDialog.Builder(mActivity)
                .setPosition(Gravity.CENTER, 0, DensityUtils.dp2px(50F))
                .build()
    }
    /**
     * Read once from the arguments. Missing arguments or a missing key give false, which means
     * matte mode for every branch below.
     */
    private val isHighLight: Boolean by lazy { arguments?.getBoolean(ARGS_HIGH_LIGHT_KEY, false) ?: false }
    /**
     * This SKU is the key for the shared presenter lookup, the membership check and the free-count
     * check.
     */
    private val mBillingSku: String by lazy {
        if (isHighLight) "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight"
        else "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter"
    }

    private val mPurchaseType: PurchaseInfo.PurchaseType by lazy {
        if (isHighLight) PurchaseInfo.PurchaseType.HIGHLIGHT
        else PurchaseInfo.PurchaseType.MATTER
    }

    companion object {
        const val ARGS_HIGH_LIGHT_KEY = "args_high_light_key"
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_matte_layout
    }

    /**
     * 获取解锁相关的Presenter实现类
     */
    override fun getUnlockPresenterImpl(): UnlockContract.UnlockPresenter? {
        // A presenter shared under this SKU is preferred; the reward-video presenter is only the
        // fallback when the shared lookup finds none.
        var unlockPresenterImpl = getSharedUnlockPresenterImpl(mBillingSku)
        if (unlockPresenterImpl == null) {
            unlockPresenterImpl = getRewardVideoUnlockPresenterImpl()
        }
        return unlockPresenterImpl
    }

    override fun createPurchaseInfo(): PurchaseInfo? {
        // Built on the first call and cached in mPurchaseInfo. Later calls return the cached
        // object unchanged, so remote config is only read once per instance.
        if (mPurchaseInfo == null) {
            val info = PurchaseInfo()
            info.purchaseType = mPurchaseType
            info.name = mBillingSku
            if (isHighLight) {
                info.description = getString(R.string.edit_beauty_glow)
                info.price = getString(R.string.iap_prompt_des_highlighter)
                info.banners = arrayListOf(PurchaseBannerData(1,
                        R.raw.beauty_help_highlighter, R.drawable.beauty_help_highlighter, ""))

            } else {
                info.description = getString(R.string.edit_beauty_matte)
                info.price = getString(R.string.iap_prompt_des_matte)
                info.banners = arrayListOf(PurchaseBannerData(1,
                        R.raw.beauty_help_matte, R.drawable.beauty_help_matte, ""))
            }
            // Only the remote value "A" selects share text 7; any other value, including the
            // "Default" fallback, selects share text 1.
            when (AbTestConfig.getConfigString(
                    "firebase_remote_config_abtest_watermark",
                    "Default")) {
                "A" -> {
                    info.imageUrl = getString(R.string.watch_video_unlock_share_7)
                }
                else -> {
                    info.imageUrl = getString(R.string.watch_video_unlock_share_1)
                }
            }
            info.status = 4097
            mPurchaseInfo = info
        }
        return mPurchaseInfo
    }

    override fun isLock(): Boolean {
        // Members are never locked. Otherwise each call that finds a free use consumes one and
        // reports unlocked, so calling isLock has a side effect. The base class decides only when
        // neither case applies.
        if (PurchaseManager.isMembership(mBillingSku)) {
            return false
        } else {
            if(hasFreeCount(mBillingSku)){
                consumeFreeCount(mBillingSku)
                return false
            }
        }
        return super.isLock()
    }


    /**
     * The save event is always logged. The use event is logged only if a stroke exists, either
     * drawn or undone and still redoable.
     */
    override fun statisticsOk() {
        super.statisticsOk()
        if (isHighLight) {
            EventLogger.logEvent("retouch_highlighter_save")
            if (mScrawlGLTool.hasBrushStroke() || mScrawlGLTool.hasRedoStroke()) {
                EventLogger.logEvent("retouch_highlighter_use")
            }
        } else {
            EventLogger.logEvent("retouch_matte_save")
            if (mScrawlGLTool.hasBrushStroke() || mScrawlGLTool.hasRedoStroke()) {
                EventLogger.logEvent("retouch_matte_use")
            }
        }

    }

    /**
     * Mirrors statisticsOk with the discard event, but without a super call.
     */
    override fun statisticsCancel() {
        if (isHighLight) {
            EventLogger.logEvent("retouch_highlighter_discard")
            if (mScrawlGLTool.hasBrushStroke() || mScrawlGLTool.hasRedoStroke()) {
                EventLogger.logEvent("retouch_highlighter_use")
            }
        } else {
            EventLogger.logEvent("retouch_matte_discard")
            if (mScrawlGLTool.hasBrushStroke() || mScrawlGLTool.hasRedoStroke()) {
                EventLogger.logEvent("retouch_matte_use")
            }
        }
    }

    /**
     * After the base unlock, posts a PurchaseEvent for this mode with code 7 for a purchase and
     * code 8 otherwise.
     */
    override fun unlockFunction(isPurchase: Boolean) {
        super.unlockFunction(isPurchase)
        if (isPurchase) {
            EventBus.getDefault().post(PurchaseEvent(mPurchaseType, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(mPurchaseType, 8))
        }
    }

    /**
     * initView must run before initData. initView sets progress 100 before attaching the listener,
     * so no callback fires yet. initData creates mScrawlGLTool before initABTest may move progress
     * to 50, and that change reaches onProgressChanged and the tool.
     */
    override fun initWidgets() {
        super.initWidgets()

        initView()
        initData()
    }

    private fun initABTest() {
        if (isHighLight) {
            // Only a config value of exactly "5" gives progress 50 (level 5, brush size 0.5). Any
            // other value, including the default "10", keeps 100.
            val isDefaultFive = TextUtils.equals("5", AbTestConfig.getConfigString("highlight_default", "10"))
            mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).progress = if (isDefaultFive) 50 else 100
        }
    }

    private fun initData() {
        //初始化glTool工具
        val brushType: Int
        if (!isHighLight) {
            // 根据AB测试选择画笔类型
            val abStr = AbTestConfig.getConfigString("matt_brush", "default")
            // The test switch forces brush type 2 whatever the remote value is. Matte otherwise
            // uses 2 only for "higher", and highlight always uses 1.
            brushType = if (TestFunctions.isFunctionEnabled("make_ab_effective") || TextUtils.equals(abStr, "higher")) {
                2
            } else {
                1
            }
        } else {
            brushType = 1
        }
        // The surface must exist before initGLTool, scrawlSevereBtnSelected and initABTest, all of
        // which act on mScrawlGLTool.
        mScrawlGLTool = MatteSurfaceView(mActivity, mGLSurfaceView, mUpShowView, mGLConfig, brushType)
        // 高光模式使用按屏幕宽度计算的画笔大小和范围
        if (isHighLight) {
            // On a 1080px-wide screen this gives a default pen size of 108, with a range from 43.2
            // to 288.
            setDefaultPenSize(DensityUtils.screenWidth() / 10F)
            setDefaultPenRange((DensityUtils.screenWidth() * 3 / 75f), (DensityUtils.screenWidth() * 4 / 15f))
        }
        initGLTool()

        //默认选中效果
        scrawlSevereBtnSelected()

        initABTest()

        showLoading()
        // The loading dialog stays up until the effect bitmap arrives. The surface then gets a
        // copy of the edit bitmap as source plus the effect bitmap, and redraws before the dialog
        // is dismissed.
        effectBrush(mEditController.nativeBitmap, isHighLight, object : NativeBitmapCallback {
            override fun onBitmapReady(bitmap: NativeBitmap) {
                mScrawlGLTool.let {
                    it.setSourceBitmap(mEditController.nativeBitmap.copy(), bitmap, true)
                    it.refresh()
                }
                dismissLoading()
            }
        })
    }

    override fun updateButtonStatus() {
        super.updateButtonStatus()
        // The vertical seek bar container is only enabled while the surface reports content.
        ViewUtils.setEnabled(mScrawlGLTool.hasContent(), mRootView.findViewById<RelativeLayout>(R.id.rl_vertical_seekbar));
    }


    /**
     * Each mode's guide is shown only while its stored flag reads true. The flag is written false
     * right after, so the guide appears at most once per flag value.
     */
    private fun initHelpTip(view: View) {
        if (isHighLight) {
            val firstHighLight = AppPreferences.getBoolean(mActivity, "IS_FIRST_HIGHLIGHTER")
            if (firstHighLight) {
                showNewGuide(view, R.string.edit_beauty_glow,
                        R.string.help_description_glow, R.drawable.ic_help_highlighter, R.drawable.beauty_help_highlighter, Uri.parse("${BaseEditFragment.HEAD_STR}${R.raw.beauty_help_highlighter}"))
                AppPreferences.putBoolean(mActivity, "IS_FIRST_HIGHLIGHTER", false)
            }
        } else {
            val firstMatte = AppPreferences.getBoolean(mActivity, "IS_FIRST_MATTE")
            if (firstMatte) {
                showNewGuide(view, R.string.edit_beauty_matte, R.string.help_description_matte,
                        R.drawable.ic_matte_badge_tutorial, R.drawable.beauty_help_matte, Uri.parse("${BaseEditFragment.HEAD_STR}${R.raw.beauty_help_matte}"))
                AppPreferences.putBoolean(mActivity, "IS_FIRST_MATTE", false)
            }
        }
    }

    private fun initView() {
        if (isHighLight) {
            mRootView.findViewById<TextView>(R.id.tv_matte).setText(R.string.edit_beauty_glow)
            mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_beauty_glow)
            mRootView.findViewById<ImageView>(R.id.iv_matte).setImageResource(R.drawable.selector_ic_sub_glow)
        } else {
            mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_beauty_matte)
            mRootView.findViewById<TextView>(R.id.tv_matte).setText(R.string.edit_beauty_matte)
            mRootView.findViewById<ImageView>(R.id.iv_matte).setImageResource(R.drawable.selector_ic_sub_matte)
        }
        mRootView.findViewById<RelativeLayout>(R.id.rl_btn_matte).setOnTouchListener(this)
        mRootView.findViewById<RelativeLayout>(R.id.rl_btn_matte).isSelected = true
        mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).progress = 100
        // With progress 100, integer division shows the level "10".
        mRootView.findViewById<TextView>(R.id.tv_skin_level).text = (mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).progress / 10).toString()
        mRootView.findViewById<VerticalSeekBar>(R.id.seek_bar_skin).setOnSeekBarChangeListener(this)

        addPenSizeAdjustFunction(mRootView, mRootView.findViewById<TextView>(R.id.sb_text_view))
    }


    /**
     * Only the matte button gets custom handling; every other view goes to the base handler.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            R.id.rl_btn_matte -> {
                return onTouchMatte(event)
            }
            else -> {
                return super.onTouch(v, event)
            }
        }
    }

    /**
     * On press, severe mode is re-selected if another mode was active. Every event still goes to
     * the base scrawl-area animation, and its result is returned.
     */
    private fun onTouchMatte(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (mCurrentMode != Mode.SCRAWL_SEVERE) {
                scrawlSevereBtnSelected()
            }
        }
        return super.onTouchShowScrawlAreaAnim(event)
    }

    /**
     * clearIconStatus runs before the mode is set, so it sees the previous mode. If that was
     * already severe, the button is deselected and then reselected below.
     */
    private fun scrawlSevereBtnSelected() {
        clearIconStatus()
        mCurrentMode = Mode.SCRAWL_SEVERE
        (mScrawlGLTool as MatteSurfaceView).setSevereMode()
        mRootView.findViewById<RelativeLayout>(R.id.rl_btn_matte).isSelected = true
    }

    override fun clearIconStatus() {
        super.clearIconStatus()
        if (mCurrentMode == BaseScrawlFragment.Mode.SCRAWL_SEVERE) {
            mRootView.findViewById<RelativeLayout>(R.id.rl_btn_matte).isSelected = false
        }
    }

    /**
     * Progress 55 shows level "5" through integer division and sets brush size 0.55. Programmatic
     * progress changes land here too.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        mRootView.findViewById<TextView>(R.id.tv_skin_level).text = (progress / 10).toString()
        mScrawlGLTool.setBrushSize(progress / 100F)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }


    /**
     * Severe is the only mode this fragment restores; any other last mode is left to the base
     * class.
     */
    override fun selectLastMode() {
        super.selectLastMode()
        when (mLastMode) {
            Mode.SCRAWL_SEVERE -> scrawlSevereBtnSelected()
            else -> {}
        }
    }

    /**
     * Guarded by isAdded so a detached fragment shows nothing, and by isShowing so it is never
     * shown twice.
     */
    private fun showLoading() {
        if (isAdded && !mProcessDialog.isShowing) {
            mProcessDialog.show()
        }
    }

    /**
     * The help tip is posted to the UI thread only when a showing dialog was actually dismissed. A
     * call while no dialog is visible shows no tip.
     */
    fun dismissLoading() {
        if (isAdded && mProcessDialog.isShowing) {
            mProcessDialog.dismiss()
            (mActivity as Activity).runOnUiThread({
                initHelpTip(mRootView)
            })
        }
    }

    override fun ok() {
        // Early exits in order: nothing drawn goes to cancel, then an intercepted save, then a
        // save already in progress. Only then are stats logged and the save started.
        if (mScrawlGLTool == null || !(mScrawlGLTool as MatteSurfaceView).hasContent()) {
            cancel()
            return
        }
        if (isSaveIntercepted()) {
            return
        }
        //如果正在异步画 return
        if (isSaveing) {
            Logger.e(TAG, "isAsyDrawIng...")
            return
        }
        statisticsProcessed()
        //添加保存操作
        saveOperate()
        return
    }

    /**
     * The video help screen gets id 15 for highlight and 14 for matte, and the matching tutorial
     * event is logged.
     */
    override fun go2VideoHelp() {
        super.go2VideoHelp()
        if (isHighLight) {
            ActivityLauncher.startVideoHelp(mActivity, 15)
            EventLogger.logEvent("retouch_highlighter_tutorial")
        } else {
            ActivityLauncher.startVideoHelp(mActivity, 14)
            EventLogger.logEvent("retouch_matte_tutorial")
        }
    }

}
