/*
 * Registers EnhanceFragment with the component framework. The constructor maps EditContainerConfig
 * to a ComponentConfig on the enhance layout id, and createComponent returns a new fragment on
 * every call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EnhanceFragmentFactory extends ComponentFactory<EnhanceFragment> {

    public EnhanceFragmentFactory() {
        containerConfigs.put(EditContainerConfig.class,
                new ComponentConfig(R.id.edit_tools_enhance_layout, true));
    }

    @Override
    public final EnhanceFragment createComponent() {
        return new EnhanceFragment();
    }
}
