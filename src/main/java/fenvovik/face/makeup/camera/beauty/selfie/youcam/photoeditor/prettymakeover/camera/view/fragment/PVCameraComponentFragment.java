/*
 * Factory for PVCameraComponent. The constructor binds it to the pv_camera_layout container under
 * the ContainerConfig key, and createComponent returns a new instance on each call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class PVCameraComponentFragment extends ComponentFactory<PVCameraComponent> {
    public PVCameraComponentFragment() {
        // Passes false as the second argument, matching the main camera factory.
        this.containerConfigs.put(ContainerConfig.class, new ComponentConfig(R.id.pv_camera_layout, false));
    }

    @Override
    public PVCameraComponent createComponent() {
        return new PVCameraComponent();
    }
}
