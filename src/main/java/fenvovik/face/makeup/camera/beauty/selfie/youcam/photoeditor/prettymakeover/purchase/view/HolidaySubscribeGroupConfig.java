/*
 * Describes how the holiday subscription group component is placed and built. It registers a
 * single placement under SubscribeFragmentConfig and returns a fresh component on each request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class HolidaySubscribeGroupConfig
        extends ComponentFactory<HolidaySubscribeGroupComponent> {

    public HolidaySubscribeGroupConfig() {
        // SubscribeGroupConfig and TotalSubscribeGroupConfig register the same
        // R.id.pay_subscribe_layout slot under the same key.
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.pay_subscribe_layout, true));
    }

    @Override
    public final HolidaySubscribeGroupComponent createComponent() {
        return new HolidaySubscribeGroupComponent();
    }
}
