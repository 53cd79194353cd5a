/*
 * Registers the center camera component under ContainerConfig.class with a ComponentConfig that
 * names R.id.camera_center_layout as the view it goes into, and builds that component on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;

public final class CameraCenterFactory extends ComponentFactory<CameraCenterComponent> {
  public CameraCenterFactory() {
    this.containerConfigs.put(
        ContainerConfig.class,
        new ComponentConfig(R.id.camera_center_layout, false)
    );

  }

  @Override
  public final CameraCenterComponent createComponent() {
    // Each call returns a new CameraCenterComponent; no instance is kept by the factory.
    return new CameraCenterComponent();
  }
}
