/*
 * Describes how the scrolling pay banner component is placed and built. It is the only config
 * shown that registers the component for both the activity and the fragment container types.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeActivityConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class PayScrollBannerConfig
        extends ComponentFactory<PayScrollBannerComponent> {

    public PayScrollBannerConfig() {
        // Both entries use the same R.id.pay_scroll_banner slot and the flag false. So the
        // component uses the same view id whichever container type hosts it.
        this.containerConfigs.put(SubscribeActivityConfig.class, new ComponentConfig(R.id.pay_scroll_banner, false));
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.pay_scroll_banner, false));
    }

    @Override
    public final PayScrollBannerComponent createComponent() {
        return new PayScrollBannerComponent();
    }
}
