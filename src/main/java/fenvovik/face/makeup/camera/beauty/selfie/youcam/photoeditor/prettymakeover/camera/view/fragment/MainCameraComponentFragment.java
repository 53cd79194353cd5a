/*
 * Factory for MainCameraComponent. It ties the component to the camera_main_layout container under
 * the ContainerConfig key and builds a new instance on every createComponent call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class MainCameraComponentFragment extends ComponentFactory<MainCameraComponent> {
    public MainCameraComponentFragment() {
        // Unlike the check-photo and magic factories, this one passes false as the second
        // ComponentConfig argument.
        this.containerConfigs.put(ContainerConfig.class, new ComponentConfig(R.id.camera_main_layout, false));
    }

    @Override
    public MainCameraComponent createComponent() {
        return new MainCameraComponent();
    }
}
