/*
 * Describes how the subscription group component is placed and built. It maps
 * SubscribeFragmentConfig to the shared subscribe layout slot and creates a new component each
 * time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class SubscribeGroupConfig
        extends ComponentFactory<SubscribeGroupComponent> {

    public SubscribeGroupConfig() {
        // HolidaySubscribeGroupConfig and TotalSubscribeGroupConfig register this same slot and
        // key.
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final SubscribeGroupComponent createComponent() {
        return new SubscribeGroupComponent();
    }
}
