/*
 * Describes how the new-user pay content component is placed and built. Unlike most configs here,
 * its one placement is keyed by SubscribeActivityConfig.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeActivityConfig;

public final class NewUserPayContentConfig
        extends ComponentFactory<NewUserPayContentComponent> {

    public NewUserPayContentConfig() {
        // Its only entry is keyed by SubscribeActivityConfig, with the R.id.pay_content slot and
        // the flag false. This is the reverse of the banner and group configs, which use
        // SubscribeFragmentConfig with true.
        this.containerConfigs.put(SubscribeActivityConfig.class, new ComponentConfig(R.id.pay_content, false));
    }

    @Override
    public final NewUserPayContentComponent createComponent() {
        return new NewUserPayContentComponent();
    }
}
