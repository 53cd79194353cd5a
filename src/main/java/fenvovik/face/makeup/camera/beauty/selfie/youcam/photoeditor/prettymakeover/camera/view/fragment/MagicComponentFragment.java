package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.a_2;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

/**
 * Typed on MagicFragment, so b() must return that exact type.
 */
public final class MagicComponentFragment extends a_2<MagicFragment> {
    public MagicComponentFragment() {
        // Same container setup as CheckPhotoComponentFragment, with camera_magic_layout and true.
        this.a.put(ContainerConfig.class, new ComponentConfig(R.id.camera_magic_layout, true));
    }

    @Override
    public MagicFragment b() {
        return new MagicFragment();
    }
}
