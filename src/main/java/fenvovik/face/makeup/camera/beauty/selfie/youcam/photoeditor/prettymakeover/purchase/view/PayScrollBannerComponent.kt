/*
 * Shows a horizontal, auto-scrolling strip of premium feature cards whose height is one third of
 * the screen. initData builds the fixed card list. onViewCreated then sizes and configures the
 * RecyclerView, attaches an adapter with a tap handler, picks a start position from the
 * purchaseType argument and starts scrolling. Tapping a card asks SubscribeFeatureHelper for a
 * popup, and scrolling pauses while that popup is shown and resumes when it is dismissed. Every
 * access to the strip looks up R.id.recyclerview again instead of keeping a reference, and
 * onDestroyView stops the scrolling.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvaria.library.common.ui.BaseFragment
import com.lanvaria.library.common.util.FastClickUtil
import com.meitu.library.util.display.DensityUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.AutoScrollRecyclerView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.SubscribeFeatureHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.FeatureCardInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.subscribe.SubscribeTypeHolder

class PayScrollBannerComponent: BaseFragment() {

    /**
     * Feature cards in display order; the same list instance is handed to FeatureCardsAdapter, and
     * initPosition relies on both its order and its size.
     */
    val infos=ArrayList<FeatureCardInfo>()
    /**
     * Public and assigned from outside; it is read only when a card is tapped, so a null value
     * passes a null subscribe type to SubscribeFeatureHelper.showPopup.
     */
    var bottomBehavior: SubscribeTypeHolder?=null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_pay_scroll_banner
    }

    /**
     * Appends the eleven cards in a fixed order whose indices 0 to 10 must match the branches in
     * initPosition. The list is never cleared here, so each call adds all eleven cards again.
     */
    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        infos.apply {
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_sculpt,R.drawable.ic_help_sculpt,
                    getString(R.string.retouch), getString(R.string.edit_main_sculpt), PurchaseInfo.PurchaseType.SCULPT
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_firm,R.drawable.ic_help_remove_wrinkle,
                    getString(R.string.retouch), getString(R.string.edit_main_wrinkle), PurchaseInfo.PurchaseType.FIRM
                )
            )

            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_celestial,R.drawable.ic_help_filter,
                    getString(R.string.filter), getString(R.string.celestial), PurchaseInfo.PurchaseType.FILTER_STORE
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_bokeh,R.drawable.ic_help_bokeh,
                    getString(R.string.edit_tools), getString(R.string.edit_bokeh), PurchaseInfo.PurchaseType.BOKEH
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_relight,R.drawable.ic_help_relight,
                    getString(R.string.edit_tools), getString(R.string.edit_relight), PurchaseInfo.PurchaseType.RELIGHT
                )
            )

            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_color,R.drawable.ic_help_color,
                    getString(R.string.edit_tools), getString(R.string.edit_main_color), PurchaseInfo.PurchaseType.COLORS
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_glitter,R.drawable.badge_features_glitter,
                    getString(R.string.retouch), getString(R.string.edit_main_glitter), PurchaseInfo.PurchaseType.GLITTER
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_cards_paid_makeup,R.drawable.badge_premium_makeup_s,
                    getString(R.string.make_up_title), getString(R.string.makeup_premium_makeup), PurchaseInfo.PurchaseType.MAKEUP
                )
            )

            add(
                FeatureCardInfo(
                    R.drawable.subscription_matte,R.drawable.ic_matte_badge_tutorial,
                    getString(R.string.retouch), getString(R.string.edit_beauty_matte), PurchaseInfo.PurchaseType.MATTER
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.subscription_highlighter,R.drawable.ic_help_highlighter,
                    getString(R.string.retouch), getString(R.string.beauty_main_highlights), PurchaseInfo.PurchaseType.HIGHLIGHT
                )
            )
            add(
                FeatureCardInfo(
                    R.drawable.hairdye_subscription_card,R.drawable.badge_tutorial_hair_dye,
                    getString(R.string.retouch), getString(R.string.edit_main_hair_dye), PurchaseInfo.PurchaseType.HAIR_DYE
                )
            )

        }
    }

    /**
     * Stops the scroller as the view is torn down; super runs first, and requireView still returns
     * the view during this callback.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).stopAutoScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenHeight= DensityUtils.getScreenHeight()
       val layoutParams= (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).layoutParams
        // For example, a screen height of 2400 gives a banner height of 800.
        layoutParams.height=screenHeight/3
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).layoutParams=layoutParams
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).layoutManager=linearLayoutManager
        // Draws the divider_scroll_banner drawable between horizontal items; the !! throws if that
        // drawable cannot be loaded.
        val divider = DividerItemDecoration(mActivity, DividerItemDecoration.HORIZONTAL)
        divider.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider_scroll_banner)!!);
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).addItemDecoration(divider)
        val featureCardsAdapter= FeatureCardsAdapter(infos)
        featureCardsAdapter.setOnItemClickListener(object :FeatureCardsAdapter.OnItemClickListener {
            override fun onItemClick(info: FeatureCardInfo) {
                // Taps that FastClickUtil.isFastClick reports as too quick are ignored, so
                // repeated taps cannot open several popups.
                if(FastClickUtil.isFastClick()) return
                // Passes the tapped card's purchase type and the holder's subscribe type; a null
                // result means no popup was shown, so scrolling is left running.
                val showPopup = SubscribeFeatureHelper.showPopup(
                    info.purchaseType, bottomBehavior?.getSubscribeType(),context,
                    childFragmentManager
                )
                showPopup?.let {
                    (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).pauseAutoScroll() //显示不自动滚动
                    // Resuming on dismiss pairs with the pause above, so the strip scrolls again
                    // however the popup is closed.
                    it.setOnDismissListener(object :DialogInterface.OnDismissListener{
                        override fun onDismiss(dialog: DialogInterface?) {
                            if((requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView?)!=null){
                                (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).resumeAutoScroll() //隐藏显示自动滚动
                            }

                        }

                    })
                }
            }

        })
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).adapter=featureCardsAdapter


        // Runs after the adapter is set and before startAutoScroll, so scrolling begins from the
        // chosen card.
        initPosition()
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).startAutoScroll()//显示自动滚动
    }

    /**
     * Maps the purchaseType argument to the index of its card in infos and scrolls the strip to a
     * deep position derived from that index.
     */
    private fun initPosition() {

        var startPosition = 0
        arguments?.let {
            // The argument may be stored either as a PurchaseType enum or as its name string, and
            // both forms are compared by name. A missing argument or key yields an empty string,
            // which matches no branch, so the start stays at 0.
            when ((it.get(purchaseType) as? PurchaseInfo.PurchaseType)?.name ?: it.getString(purchaseType, "")) {
                PurchaseInfo.PurchaseType.SCULPT.name -> {
                    startPosition = 0
                }
                PurchaseInfo.PurchaseType.FIRM.name -> {
                    startPosition = 1
                }
                // CELESTIAL, FILTER and FILTER_STORE all point to index 2, the celestial filter
                // card whose own type is FILTER_STORE.
                PurchaseInfo.PurchaseType.CELESTIAL.name -> {
                    startPosition = 2
                }
                PurchaseInfo.PurchaseType.FILTER.name -> {
                    startPosition = 2
                }
                PurchaseInfo.PurchaseType.FILTER_STORE.name -> {
                    startPosition = 2
                }
                PurchaseInfo.PurchaseType.BOKEH.name -> {
                    startPosition = 3
                }
                PurchaseInfo.PurchaseType.RELIGHT.name -> {
                    startPosition = 4
                }
                PurchaseInfo.PurchaseType.COLORS.name -> {
                    startPosition = 5
                }
                PurchaseInfo.PurchaseType.GLITTER.name -> {
                    startPosition = 6
                }
                PurchaseInfo.PurchaseType.MAKEUP.name -> {
                    startPosition = 7
                }
                PurchaseInfo.PurchaseType.MATTER.name -> {
                    startPosition = 8
                }
                PurchaseInfo.PurchaseType.HIGHLIGHT.name -> {
                    startPosition = 9
                }
                PurchaseInfo.PurchaseType.HAIR_DYE.name -> {
                    startPosition = 10
                }
            }
        }
        (requireView().findViewById(R.id.recyclerview) as AutoScrollRecyclerView).setStartPosition(infos.size*200+startPosition-2)

    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun initWidgets() {

    }
}
