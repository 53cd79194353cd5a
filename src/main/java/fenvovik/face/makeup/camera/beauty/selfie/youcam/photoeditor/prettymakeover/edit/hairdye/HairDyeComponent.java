/*
 * A factory the component framework asks for the hair dye screen. The constructor records the
 * layout slot the screen fills when the editor container hosts it, and createComponent hands out
 * the fragment.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

/**
 * Places HairDyeFragment in the editor (EditContainerConfig) at R.id.edit_hairdye_layout.
 */
public final class HairDyeComponent extends ComponentFactory<HairDyeFragment> {

    public HairDyeComponent() {
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_hairdye_layout, true));
    }

    @Override
    public final HairDyeFragment createComponent() {
        // Nothing is cached here, so each call yields a fresh fragment with no state from an
        // earlier one.
        return new HairDyeFragment();
    }
}
