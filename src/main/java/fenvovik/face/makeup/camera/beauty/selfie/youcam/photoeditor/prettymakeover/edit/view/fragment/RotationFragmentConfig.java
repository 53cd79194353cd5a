/*
 * Registers the place of a RotationFragment inside the EditContainerConfig container and hands out
 * new RotationFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class RotationFragmentConfig extends ComponentFactory<RotationFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_tools_rotation_layout view id with the true flag.
   */
  public RotationFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_tools_rotation_layout,true));
  }

  /**
   * Builds a new RotationFragment on every call, with no caching or arguments.
   */
  @Override public final RotationFragment createComponent() {
    return new RotationFragment();
  }
}
