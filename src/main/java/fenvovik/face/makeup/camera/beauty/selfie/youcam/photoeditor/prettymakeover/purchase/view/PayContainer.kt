/*
 * Builds the subscription page by adding child components to the layout. When
 * isActivityAvailable() is true it adds the holiday set; otherwise it adds the standard banner and
 * subscribe group, with a dark style chosen by A/B test. Each branch then links the scroll banner
 * component, if found, to the subscribe group as its bottom behavior. Components receive the
 * launching intent's extras plus the style flag.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.component.mvp.fragment.container.AbstractComponentContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isActivityAvailable
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions

class PayContainer : AbstractComponentContainer<SubscribeFragmentConfig>() {
    override fun ofLayoutId(): Int {
        return R.layout.fragment_pay
    }

    protected override fun initView(view: View?) {}
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Components receive a copy of the launching intent's extras
        val componentArgs =
            activity?.intent?.extras?.clone() as Bundle? ?: Bundle()
        // Components are added only on first creation, not when a saved state is being restored.
        if (bundle == null) {
            if (isActivityAvailable()) {
                addComponent(HolidayBannerComponent::class.java, componentArgs)
                addComponent(HolidaySubscribeGroupComponent::class.java, componentArgs)
                val payScrollBannerComponent =
                    getComponent(PayScrollBannerComponent::class.java)
                payScrollBannerComponent?.bottomBehavior = (getComponent(
                    HolidaySubscribeGroupComponent::class.java)
                )
            } else {
                // The test switch forces the dark style. Otherwise the remote value must equal
                // "variant_a", and a missing value falls back to "control_group", which gives the
                // light style.
                var isDarkStyle = TestFunctions.isFunctionEnabled("make_ab_effective")
                if (!isDarkStyle) {
                    isDarkStyle = TextUtils.equals(
                        AbTestConfig.getConfigString("ABtesting_subscription_page_update_UI",
                        "control_group"),
                        "variant_a"
                    )
                }
                if (isDarkStyle) {
                    val payContainer = findViewById<View?>(R.id.pay_container)
                    payContainer?.setBackgroundColor(resources.getColor(R.color.overlay_layer_1c))
                }
                // PayBannerComponent reads this key in its onCreateView to pick its cancel icon
                // and title color.
                componentArgs.putBoolean("is_dark_style", isDarkStyle)
                addComponent(PayBannerComponent::class.java, componentArgs)
                addComponent(SubscribeGroupComponent::class.java, componentArgs)
                val payScrollBannerComponent2 =
                    getComponent(PayScrollBannerComponent::class.java)
                payScrollBannerComponent2?.bottomBehavior = (
                    getComponent(SubscribeGroupComponent::class.java)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
