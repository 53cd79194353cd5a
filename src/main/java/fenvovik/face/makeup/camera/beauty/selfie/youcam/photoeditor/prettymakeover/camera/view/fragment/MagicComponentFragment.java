/*
 * Factory for MagicFragment. Its constructor records camera_magic_layout as the container id under
 * the ContainerConfig key, and each createComponent call builds a fresh MagicFragment.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class MagicComponentFragment extends ComponentFactory<MagicFragment> {
    public MagicComponentFragment() {
        // Passes true as the second argument, the same value the check-photo factory uses.
        this.containerConfigs.put(ContainerConfig.class, new ComponentConfig(R.id.camera_magic_layout, true));
    }

    @Override
    public MagicFragment createComponent() {
        return new MagicFragment();
    }
}
