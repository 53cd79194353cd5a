/*
 * Describes how the total subscription group component is placed and built. It registers one
 * placement keyed by SubscribeFragmentConfig and creates a new instance per call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class TotalSubscribeGroupConfig
        extends ComponentFactory<TotalSubscribeGroupComponent> {

    public TotalSubscribeGroupConfig() {
        // This is the R.id.pay_subscribe_layout slot with the flag true. The key and slot are
        // identical to those used by SubscribeGroupConfig and HolidaySubscribeGroupConfig.
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final TotalSubscribeGroupComponent createComponent() {
        return new TotalSubscribeGroupComponent();
    }
}
