/*
 * Describes how the pay banner component is placed and built. It binds the component to one
 * container type and creates a new instance per request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class PayBannerConfig
        extends ComponentFactory<PayBannerComponent> {

    public PayBannerConfig() {
        // The only placement is the R.id.pay_banner slot under SubscribeFragmentConfig, with the
        // flag true.
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.pay_banner, true));
    }

    @Override
    public final PayBannerComponent createComponent() {
        return new PayBannerComponent();
    }
}
