/*
 * Registers the glitter screen for the editor container and builds its fragment on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

/**
 * Places GlitterFragment in the editor (EditContainerConfig) at R.id.edit_glitter_layout.
 */
public final class GlitterFragmentWrapper extends ComponentFactory<GlitterFragment> {

    public GlitterFragmentWrapper() {
        // Maps EditContainerConfig to the glitter layout id, so the editor places the fragment in
        // that view.
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_glitter_layout, true));
    }

    @Override
    public final GlitterFragment createComponent() {
        // Returns a new fragment on every call; nothing is cached here.
        return new GlitterFragment();
    }
}
