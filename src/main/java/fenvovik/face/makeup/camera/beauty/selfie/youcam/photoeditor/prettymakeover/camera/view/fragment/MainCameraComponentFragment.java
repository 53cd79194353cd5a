package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.a_2;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class MainCameraComponentFragment extends a_2<MainCameraComponent> {
    public MainCameraComponentFragment() {
        // Passes false, like PVCameraComponentFragment and unlike the check-photo and magic
        // fragments.
        this.a.put(ContainerConfig.class, new ComponentConfig(R.id.camera_main_layout, false));
    }

    /**
     * Builds a new MainCameraComponent on every call.
     */
    @Override
    public MainCameraComponent b() {
        return new MainCameraComponent();
    }
}
