/*
 * Registers the blur tool's fragment with the edit container on the edit_tools_blur_layout view;
 * createComponent builds a new BlurFragment on each call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class BlurComponent extends ComponentFactory<BlurFragment> {

    public BlurComponent() {
        // Keyed by EditContainerConfig, so this layout is used when the component is placed in
        // that container.
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_blur_layout, true));
    }

    @Override
    public final BlurFragment createComponent() {
        return new BlurFragment();
    }
}
