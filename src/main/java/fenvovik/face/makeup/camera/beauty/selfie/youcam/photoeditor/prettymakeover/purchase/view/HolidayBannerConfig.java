/*
 * Describes how the holiday banner component is placed and built. It registers one placement keyed
 * by SubscribeFragmentConfig and makes a new component when asked.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig;

public final class HolidayBannerConfig
        extends ComponentFactory<HolidayBannerComponent> {

    public HolidayBannerConfig() {
        // This is the only entry: the R.id.holiday_banner slot with the flag set to true. No entry
        // exists for SubscribeActivityConfig.
        this.containerConfigs.put(SubscribeFragmentConfig.class, new ComponentConfig(R.id.holiday_banner, true));
    }

    @Override
    public final HolidayBannerComponent createComponent() {
        return new HolidayBannerComponent();
    }
}
