/*
 * A factory the component framework asks for the hair dye fine tune screen. The constructor
 * records the layout slot used under the editor container, and createComponent builds the fragment
 * on demand.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

/**
 * Places HairDyeFineTuneFragment in the editor (EditContainerConfig) at R.id.edit_hairdye_finetune_layout.
 */
public final class HairDyeFineTuneComponent extends ComponentFactory<HairDyeFineTuneFragment> {

    public HairDyeFineTuneComponent() {
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_hairdye_finetune_layout, true));
    }

    @Override
    public final HairDyeFineTuneFragment createComponent() {
        // No instance is kept, so every call returns a new fragment that reads its colour and
        // strength from its own arguments.
        return new HairDyeFineTuneFragment();
    }
}
