/*
 * Registers MakeUpFragment with the component framework, placing it in the edit_makeup_layout
 * container for EditContainerConfig; each createComponent call returns a new fragment instance
 * rather than reusing one.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class MakeUpFragmentFactory extends ComponentFactory<MakeUpFragment> {
    public MakeUpFragmentFactory() {
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_makeup_layout, true));
    }

    @Override
    public final MakeUpFragment createComponent() {
        return new MakeUpFragment();
    }
}
