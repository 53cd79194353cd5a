/*
 * Runs the Colors editing tool: a horizontal expandable list of color groups, an opacity seek bar
 * and a GL preview. Picking a color goes through setSelectedColor, which marks the bean via
 * setCurrentBean, expands and scrolls to it, restores or seeds its stored opacity, and asks the
 * presenter to process the editor's native bitmap. The presenter hands the result back through
 * displayEffectBitmap, which feeds the GL tool. mCurrentColorBean is shared by the click, seek
 * bar, save and statistics paths. The purchase overrides decide whether the tool is locked.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvaria.library.common.util.Logger
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.tune.BaseTuneGroup
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import app.core.framework.analytics.EventLogger
import org.greenrobot.eventbus.EventBus
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.show
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.hide
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.inVisible
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseOpenGlFragment
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.VibratorSeekbar
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SmoothLayoutManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.controller.SampleGLTool
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.getProductDescription
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isFeatureUnlocked
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.hasFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.consumeFreeCount
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper

class ColorsFragment : BaseOpenGlFragment(),
        SeekBar.OnSeekBarChangeListener, ColorView {

    /**
     * Built lazily on first use, so the dialog is only created when showLoading or dismissLoading
     * runs.
     */
    private val mProcessDialog by lazy { CommonProgressDialog.Builder(mActivity).setPosition(Gravity.CENTER, 0, com.meitu.library.d.g.a_2.b(50f)).build() }
    /**
     * The group that is expanded or holds the current color; onGroupExpanded collapses it when
     * another group opens, so at most one group stays open through that path.
     */
    private  var mLastFilterExpandableGroup: ExpandableGroup<*>? = null
    private lateinit var mTvAlpha: TextView
    private lateinit var mColorsGLTool: SampleGLTool
    lateinit var mColorsPresenter: ColorsPresenterImpl
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Opacity given to a color that has no stored value when the A/B variant is active: 1.0 unless
     * initData lowers it to 0.7 or 0.5.
     */
    private var defaultScale: Float = 1.0f
    /**
     * The selected color; setCurrentSelected is the only place that replaces it, and it moves the
     * cornerRight flag with it.
     */
    private var mCurrentColorBean: ColorBean? = null
    private var isABTestShow = false

    private var isDefaultColor = false
    private lateinit var mColorsAdapter: ColorsAdapter
    private lateinit var mColorsExpandableGroup: ArrayList<ColorsExpandableGroup>

    override fun getLayoutRes(): Int {
        return R.layout.fragment_colors_layout
    }

    /**
     * Turns a group index and a child index into a flat adapter position by adding the flat item
     * counts of all earlier groups, then childIndex + 1. Example: earlier groups counting 3 and 5
     * with childIndex 2 give 3 + 5 + 2 + 1 = 11.
     */
    private fun getAdapterPosition(groupIndex: Int, childIndex: Int): Int {
        var adapterPosition = 0
        for (i in 0 until groupIndex) {
            adapterPosition += mColorsAdapter.getFlatItemCount(i)
        }
        adapterPosition += childIndex + 1
        return adapterPosition
    }

    /**
     * Needs mRecyclerView from initView, so it runs after it inside initWidgets.
     */
    private fun initColorFilterData() {
        mColorsExpandableGroup = createColorGroups()
        mColorsAdapter = ColorsAdapter(mActivity, mColorsExpandableGroup)
        mColorsAdapter.setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
            override fun onGroupCollapsed(group: ExpandableGroup<*>) {
                Logger.d(TAG, "onGroupCollapsed" + group.title)
                mColorsAdapter.notifyDataSetChanged()
            }

            override fun onGroupExpanded(group: ExpandableGroup<*>) {
                // Collapses the previously open group before recording the new one.
                if (mLastFilterExpandableGroup != null && mLastFilterExpandableGroup != group && mColorsAdapter.isGroupExpanded(mLastFilterExpandableGroup)) {
                    mColorsAdapter.toggleGroup(mLastFilterExpandableGroup)
                }
                mLastFilterExpandableGroup = group
                mColorsAdapter.notifyDataSetChanged()
                //when expanding group, set position zero item selected
                if (group is ColorsExpandableGroup) {
                    // Expanding a group selects its first color, unless that color is already
                    // current, which avoids re-rendering the same effect.
                    if (group.items[0].name != mCurrentColorBean?.name) {
                        setSelectedColor(group.items[0].name)
                    }
                }
            }
        })
        mColorsAdapter.setOnColorClickListener(object : ColorsAdapter.OnColorClickListener {
            override fun onColorClick(bean: ColorBean) {
                if (bean.name != mCurrentColorBean?.name) {
                    setSelectedColor(bean.name)
                }
            }
        })
        mRecyclerView.adapter = mColorsAdapter
        val colorID = BeautyConfig.getColorId(mActivity)
        isDefaultColor = BeautyConfig.isColorEffectEnabled(mActivity)
        // Marks the stored color at once so mCurrentColorBean is set, then applies it 500 ms later
        // through the handler, which expands, scrolls and starts the effect render.
        setCurrentBean(colorID, 0, 0)
        mHandler.postDelayed({
            setSelectedColor(colorID)
        }, 500)
    }

    override fun initWidgets() {
        super.initWidgets()
        initView()
        initHelpTip(mRootView)
        initData()
    }

    /**
     * Returns at once if the save is intercepted or a save is already running. Otherwise it sets
     * the flag, renders the GL result on a background thread, stores it as the editor's result
     * bitmap and then posts the base ok back to the handler.
     */
    override fun ok() {
        if (isSaveIntercepted()) {
            return
        }
        if (isSaveing) {
            Logger.e(TAG, "isAsyDrawIng...")
            return
        }
        isSaveing = true

        ThreadHelper.runInBackground(Runnable {
            mColorsGLTool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW)
            mEditController.setResultBitmap(mColorsGLTool.resultBitmap)
            mHandler.post { super<BaseOpenGlFragment>.ok() }
        })
    }

    /**
     * Picks defaultScale from the remote "color_effect" value and the test switch. A value of "50"
     * wins over the test switch's 0.7, because it is checked later. Example: test mode on with
     * "50" gives 0.5, and isABTestShow is true. The presenter and GL tool must exist before
     * initColorFilterData selects a color.
     */
    private fun initData() {
        val abValue: String = AbTestConfig.getConfigString("color_effect", "100") ?: "100"
        val isABTestingMode: Boolean = TestFunctions.isFunctionEnabled("make_ab_effective")

        if (isABTestingMode) {
            defaultScale = 0.7f
        }
        if (abValue == "70") {
            defaultScale = 0.7f
        } else if (abValue == "50") {
            defaultScale = 0.5f
        }
        isABTestShow = isABTestingMode || defaultScale == 0.7f || defaultScale == 0.5f
        setPresenter(ColorsPresenterImpl())
        mColorsGLTool = SampleGLTool(mActivity, mGLSurfaceView)
        mColorsGLTool.f()
        initColorFilterData()
    }

    /**
     * Finds filterId and marks it current, returning (childIndex, groupIndex). A match on a
     * group's selectedColor gives child 0. A match among a group's items gives a 1-based child
     * index; the third item gives 3. Each group searched without a match adds one to the group
     * index. An empty id selects the first item of the first group and returns the passed-in
     * indices.
     */
    private fun setCurrentBean(filterId: String, childIndex: Int, groupIndex: Int): Pair<Int, Int> {
        var tempChildIndex = childIndex
        var tempGroupIndex = groupIndex
        if (!TextUtils.isEmpty(filterId)) {
            for (colorsGroup in mColorsExpandableGroup) {
                val parentColorBean = colorsGroup.selectedColor
                if (filterId == parentColorBean.name) {
                    setCurrentSelected(colorsGroup, parentColorBean)
                    tempChildIndex = 0
                    break
                } else {
                    tempChildIndex = 0
                    var colorBean: ColorBean? = null
                    for (bean in colorsGroup.items) {
                        tempChildIndex++
                        if (filterId == bean.name) {
                            colorBean = bean
                            break
                        }
                    }
                    if (colorBean != null) {
                        setCurrentSelected(colorsGroup, colorBean)
                        break
                    }
                    tempGroupIndex++
                }
            }
        } else {
            setCurrentSelected(
                    mColorsExpandableGroup[0],
                    mColorsExpandableGroup[0].items[0])
        }
        return Pair(tempChildIndex, tempGroupIndex)
    }

    /**
     * Any exception, including a null current bean at the !! uses, is caught and printed, so a
     * failed selection leaves the UI unchanged rather than crashing.
     */
    private fun setSelectedColor(filterId: String) {
        try {
            val currentIndex = setCurrentBean(filterId, 0, 0)
            val childIndex = currentIndex.first
            val groupIndex = currentIndex.second
            mColorsAdapter.setExpanded(groupIndex, true)
            mColorsAdapter.notifyDataSetChanged()
            val currentPosition = getAdapterPosition(groupIndex, childIndex)
            smoothScrollToPosition(currentPosition)
            val preFilterId = BeautyConfig.getColorId(mActivity)
            // The color id is persisted only when it differs from the stored one.
            if (filterId != preFilterId) {
                BeautyConfig.setColorId(mActivity, filterId)
            }
            var alpha = BeautyConfig.getColorFilter(mCurrentColorBean!!.name, mActivity)
            // A stored opacity of 0.0 is treated as no value. Under the A/B variant the effect is
            // enabled and defaultScale is saved as that color's opacity. Otherwise 1.0 is used for
            // this session without being saved.
            if (alpha == 0.0f) {
                if (isABTestShow) {
                    BeautyConfig.enableColorEffect(mActivity)
                    BeautyConfig.setColorFilter(mCurrentColorBean!!.name, activity, defaultScale)
                    alpha = defaultScale
                } else {
                    alpha = 1.0f
                }
            }
            mCurrentColorBean!!.opacity = alpha
            val mSbProgress = mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress)
            // Maps opacity to the 0–100 seek bar range, for example 0.7 becomes 70.
            mSbProgress.progress = (alpha * 100).toInt()
            loadEffectBitmap(mCurrentColorBean!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the help guide only while the "IS_FIRST_COLOR" preference is true, then clears it so
     * the guide appears once.
     */
    private fun initHelpTip(v: View) {
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_COLOR")) {
            showNewGuide(
                    v,
                    R.string.edit_main_color,
                    R.string.help_description_color,
                    R.drawable.ic_help_color,
                    R.drawable.beauty_help_color,
                    Uri.parse(BaseEditFragment.HEAD_STR + "2131623944"))
            AppPreferences.putBoolean(mActivity, "IS_FIRST_COLOR", false)
        }
    }

    /**
     * Always processes the editor's current native bitmap, not the previous result, so a new
     * opacity or color replaces the earlier effect instead of stacking on it.
     */
    private fun loadEffectBitmap(colorBean: ColorBean) {
        val bitmap = mEditController.nativeBitmap
        mColorsPresenter.processBitmap(bitmap, colorBean)
    }

    private fun setPresenter(presenter: ColorsPresenterImpl) {
        mColorsPresenter = presenter
        mColorsPresenter.attachView(this)
    }

    private fun initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview)
        mRecyclerView.setHasFixedSize(true)
        mLayoutManager = SmoothLayoutManager(mActivity, 150)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = mLayoutManager
    }

    private fun initView() {
        mRootView.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_main_color)
        val seekBar = mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress)
        seekBar.visibility = View.VISIBLE
        mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress).setOnSeekBarChangeListener(this)
        mTvAlpha = mRootView.findViewById(R.id.tv_filter_alpha)
        initRecyclerView()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Only user drags change the bean's opacity, for example 55 becomes 0.55. Programmatic updates
     * from setSelectedColor only refresh the percentage label.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            mCurrentColorBean?.opacity = progress / 100.0f
        }
        mTvAlpha.visibility = View.VISIBLE
        mTvAlpha.text = progress.toString()
    }

    /**
     * Saves the opacity and re-renders only when the drag ends, not on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Logger.e(TAG, "onStopTrackingTouch")
        val filterBean = mCurrentColorBean
        if (filterBean != null) {
            BeautyConfig.setColorFilter(filterBean.name, mActivity, filterBean.opacity)
            loadEffectBitmap(filterBean)
        }
    }

    /**
     * Called back by the presenter through ColorView with the processed bitmap. The view updates
     * (compare button, premium hint, label fade) are posted to the handler.
     */
    override fun displayEffectBitmap(bitmap: NativeBitmap) {
        mColorsGLTool.setBitmap(bitmap, false)
        mColorsGLTool.w()
        mHandler.post {
            btnOri.show()
            showPremiumFeatureHintAnimator()
            playAlphaTextDismissAnim()
        }
    }

    private var mAlphaTextDismissAnim: Animation? = null
    /**
     * The fade-out animation is loaded once and reused. When it ends, the label is hidden.
     */
    private fun playAlphaTextDismissAnim() {
        if (mAlphaTextDismissAnim == null) {
            mAlphaTextDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out)
            mAlphaTextDismissAnim!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    mTvAlpha.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        }
        mTvAlpha.startAnimation(mAlphaTextDismissAnim)
    }

    // Scrolls so that the target item ends up near the middle of the visible range
    private fun smoothScrollToPosition(position: Int) {
        val first = mLayoutManager.findFirstVisibleItemPosition()
        val last = mLayoutManager.findLastVisibleItemPosition()
        val offset = (Math.abs(first - last) + 1) / 2
        smoothScrollToPositionOffset(position, offset)
    }

    /**
     * Scrolls to position minus offset so the target lands about half a screen in. Example:
     * position 12 with offset 3 scrolls to 9. Positions not greater than the offset scroll to 0.
     */
    private fun smoothScrollToPositionOffset(position: Int, offset: Int) {
        Logger.d(TAG, "smoothScrollToPosition " + position + "   offset," + offset)
        if (position > offset) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position - offset)
        } else {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0)
        }
    }

    override fun onBeforeFragmentExitAnim() {
        mRootView.findViewById<VibratorSeekbar>(R.id.sb_progress).visibility = View.GONE
    }

    /**
     * Product id for the Colors unlock, resolved by getProductDescription with the given id as its
     * fallback argument.
     */
    private val billingSku: String
        get() {
            return getProductDescription(PurchaseInfo.PurchaseType.COLORS,
                    "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_colors")
        }

    /**
     * Built once and cached in mPurchaseInfo; later calls return the same object. The image string
     * depends on whether the watermark remote config value is "A".
     */
    override fun createPurchaseInfo(): PurchaseInfo {
        if (mPurchaseInfo == null) {
            val info = PurchaseInfo()
            info.purchaseType = PurchaseInfo.PurchaseType.COLORS
            info.description = getString(R.string.edit_main_color)
            info.price = getString(R.string.iap_prompt_des_color)
            info.name = billingSku
            if (AbTestConfig.getConfigString("firebase_remote_config_abtest_watermark", "Default") == "A") {
                info.imageUrl = getString(R.string.watch_video_unlock_share_7)
            } else {
                info.imageUrl = getString(R.string.watch_video_unlock_share_1)
            }
            val purchaseBannerDataList = ArrayList<PurchaseBannerData>()
            purchaseBannerDataList.add(PurchaseBannerData(1, R.raw.beauty_help_color, R.drawable.beauty_help_color, ""))
            info.banners = purchaseBannerDataList
            info.status = 4097
            mPurchaseInfo = info
        }
        return mPurchaseInfo!!
    }

    /**
     * Prefers a shared unlock presenter registered for this SKU, falling back to the
     * rewarded-video presenter.
     */
    override fun getUnlockPresenterImpl(): UnlockContract.UnlockPresenter {
        var unlockPresenter = getSharedUnlockPresenterImpl(billingSku)
        if (unlockPresenter == null) {
            unlockPresenter = rewardVideoUnlockPresenterImpl
        }
        return unlockPresenter
    }

    /**
     * Posts a Colors PurchaseEvent after the base handling, with one code for a purchase and
     * another for other unlocks.
     */
    override fun unlockFunction(isPurchase: Boolean) {
        super.unlockFunction(isPurchase)
        if (isPurchase) {
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 7))
        } else {
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 8))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each call while the feature is still locked but a free count remains uses up one free use
     * and posts an event. Repeated calls therefore consume several uses. Without an unlock or a
     * free use, the base class decides.
     */
    override fun isLock(): Boolean {
        if (isFeatureUnlocked(PurchaseInfo.PurchaseType.COLORS)) {
            return false
        } else if (hasFreeCount(PurchaseInfo.PurchaseType.COLORS.name)) {
            consumeFreeCount(PurchaseInfo.PurchaseType.COLORS.name)
            EventBus.getDefault().post(PurchaseEvent(PurchaseInfo.PurchaseType.COLORS, 9))
            return false
        }
        return super.isLock()
    }

    /**
     * Moves the cornerRight flag from the old bean to the new one, so only the current bean
     * carries it, and records the group as the last expanded.
     */
    fun setCurrentSelected(colorsGroup: ColorsExpandableGroup, colorBean: ColorBean) {
        mLastFilterExpandableGroup = colorsGroup
        mCurrentColorBean?.cornerRight = false
        colorBean.cornerRight = true
        mCurrentColorBean = colorBean
    }

    override fun go2VideoHelp() {
        super.go2VideoHelp()
        ActivityLauncher.startVideoHelp(mActivity, 17)
        EventLogger.logEvent("tools_colors_tutorial")
    }

    /**
     * A press on the compare button dismisses the compare tip before calling the GL tool. Release
     * or cancel makes the matching call.
     */
    override fun onTouchOri(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dismissCompareTipPopupWindow()
                mColorsGLTool.A()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mColorsGLTool.B()
            }
        }
    }

    /**
     * Both loading helpers do nothing when the fragment is not attached.
     */
    private fun showLoading() {
        if (!isAdded) return
        if (!mProcessDialog.isShowing) {
            mProcessDialog.show()
        }
    }

    fun dismissLoading() {
        if (!isAdded) return
        if (mProcessDialog.isShowing) {
            mProcessDialog.dismiss()
        }
    }

    /**
     * Logs the general save event, then one color event chosen by the first substring that
     * matches, in this order. An id containing both 'R' and 'B' counts as red only. An id matching
     * none logs just the general event. Throws if no color is current.
     */
    override fun statisticsOk() {
        super.statisticsOk()
        EventLogger.logEvent("tools_colors_save")

        val filterId: String = mCurrentColorBean!!.name
        if (filterId.contains('R')) {
            EventLogger.logEvent("tools_colors_save_red")
        } else if (filterId.contains('C')) {
            EventLogger.logEvent("tools_colors_save_cyan")
        } else if (filterId.contains('B')) {
            EventLogger.logEvent("tools_colors_save_blue")
        } else if (filterId.contains("Pu")) {
            EventLogger.logEvent("tools_colors_save_purple")
        } else if (filterId.contains('F')) {
            EventLogger.logEvent("tools_colors_save_fuchsia")
        } else if (filterId.contains("Pi")) {
            EventLogger.logEvent("tools_colors_save_pink")
        } else if (filterId.contains('O')) {
            EventLogger.logEvent("tools_colors_save_orange")
        } else if (filterId.contains('Y')) {
            EventLogger.logEvent("tools_colors_save_yellow")
        } else if (filterId.contains('G')) {
            EventLogger.logEvent("tools_colors_save_green")
        }
    }

    override fun statisticsCancel() {
        EventLogger.logEvent("tools_colors_discard")
    }

    companion object {
        fun create(): ColorsFragment {
            return ColorsFragment()
        }
    }
}
