/*
 * Registers the colors tool under EditContainerConfig with a ComponentConfig that names the
 * edit_tools_colors_layout id, and builds the ColorsFragment it provides.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class ColorsComponent extends ComponentFactory<ColorsFragment> {

    public ColorsComponent() {
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_colors_layout, true));
    }

    @Override
    public final ColorsFragment createComponent() {
        // Each call returns a new fragment; no instance is cached here.
        return new ColorsFragment();
    }

}
