/*
 * Builds the CheckPhotoComponent and says where it attaches. The constructor registers
 * camera_checkphoto_layout under the ContainerConfig key, and createComponent returns a new
 * component each time it is called.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class CheckPhotoComponentFragment extends ComponentFactory<CheckPhotoComponent> {
    public CheckPhotoComponentFragment() {
        // The second ComponentConfig argument is true here, as in the magic factory, while the
        // main and PV camera factories pass false.
        this.containerConfigs.put(ContainerConfig.class, new ComponentConfig(R.id.camera_checkphoto_layout, true));
    }

    @Override
    public CheckPhotoComponent createComponent() {
        return new CheckPhotoComponent();
    }
}
