/*
 * Registers the bokeh screen for the editor container and builds its fragment on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

/**
 * Places BokehFragment in the editor (EditContainerConfig) at R.id.edit_tools_bokeh_layout.
 */
public final class BokehFragmentWrapper extends ComponentFactory<BokehFragment> {

    public BokehFragmentWrapper() {
        // Maps EditContainerConfig to the bokeh layout id, so the editor places the fragment in
        // that view.
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_bokeh_layout, true));
    }

    @Override
    public final BokehFragment createComponent() {
        // Returns a new fragment on every call; nothing is cached here.
        return new BokehFragment();
    }
}
