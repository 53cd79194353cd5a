/*
 * Shows the paywall's top banner: a close button and a title chosen by purchase type, styled dark
 * or light. initData takes the purchase type from the bundle, onCreateView reads the dark-style
 * flag from the arguments, and onViewCreated uses both to set the icon, color and text. Closing
 * goes to a listener set through setOnCloseListener, or finishes the activity when there is none.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvaria.library.common.ui.BaseFragment
import java.io.Serializable
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.behavior.PayBannerBehavior

class PayBannerComponent : BaseFragment(), PayBannerBehavior {
    private var mListener: OnClosedListener? = null
    /**
     * Stays null unless the bundle holds a PurchaseType under "purchase_type"; null gets the
     * general subscription title.
     */
    private var purchaseType: PurchaseInfo.PurchaseType? = null
    /**
     * Read before super.onCreateView so the value is ready when onViewCreated styles the views.
     */
    private var isDarkStyle = false
    override fun getLayoutRes(): Int {
        return R.layout.fragment_pay_banner
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        val extraPurchaseType: Serializable? =
            bundle?.getSerializable("purchase_type")
        // The type check skips a missing key or a value of another type instead of failing on a
        // cast.
        if (extraPurchaseType is PurchaseInfo.PurchaseType) {
            purchaseType = extraPurchaseType
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (arguments != null) {
            isDarkStyle = requireArguments().getBoolean("is_dark_style", false)
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<ImageView>(R.id.subscribe_cancel)
            .setImageResource(if (isDarkStyle) R.drawable.white_ic_cancel else R.drawable.ic_cancel_expire)
        // Without a listener the close area ends the whole activity; with one, the caller decides
        // what closing does.
        requireView().findViewById<RelativeLayout>(R.id.pay_cancel_rl).setOnClickListener {
            if (mListener == null) {
                finishActivity()
            } else {
                mListener?.onClosed()
            }
        }
        requireView()
            .findViewById<TextView>(R.id.pay_title_tv).setTextColor(
                resources.getColor(
                    if (isDarkStyle) R.color.color_ffffff else R.color.color_language_popup_text
                )
            )
        val currentType = purchaseType
        // Renewal-expired shows a plain resource string; every other type, including null, gets an
        // HTML-formatted title.
        if (currentType == PurchaseInfo.PurchaseType.RENEWAL_EXP) {
            requireView().findViewById<TextView>(R.id.pay_title_tv)
                .setText(R.string.expired_content)
        } else {
            // For example, EDIT gives subscription_title, while null or any other type gives
            // subscription_title_all.
            val identifier = if (currentType == PurchaseInfo.PurchaseType.EDIT) {
                R.string.subscription_title
            } else {
                R.string.subscription_title_all
            }
            // The flags overload of Html.fromHtml exists only from API 24 (N), so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.pay_title_tv)
                    .setText(
                        Html.fromHtml(
                        getString(identifier),
                            Html.FROM_HTML_MODE_LEGACY or Html.FROM_HTML_MODE_COMPACT
                        )
                    )
            } else {
                requireView().findViewById<TextView>(R.id.pay_title_tv)
                    .setText(Html.fromHtml(getString(identifier)))
            }
        }
    }

    override fun initWidgets() {}
    /**
     * Returns this so the call can be chained onto creating the component.
     */
    fun setOnCloseListener(onClosedListener: OnClosedListener): PayBannerComponent {
        mListener = onClosedListener
        return this
    }

    interface OnClosedListener {
        fun onClosed()
    }
}
