/*
 * Registers the matte screen for the editor container and builds its fragment on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

/**
 * Places MatteFragment in the editor (EditContainerConfig) at R.id.edit_matte_layout.
 */
public final class MatteFragmentWrapper extends ComponentFactory<MatteFragment> {

    public MatteFragmentWrapper() {
        // Maps EditContainerConfig to the matte layout id, so the editor places the fragment in
        // that view.
        containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_matte_layout, true));
    }

    @Override
    public final MatteFragment createComponent() {
        // Returns a new fragment on every call; nothing is cached here.
        return new MatteFragment();
    }
}
