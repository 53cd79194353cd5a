/*
 * Registers the place of a HeightenFragment inside the EditContainerConfig container and hands out
 * new HeightenFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class HeightenFragmentConfig extends ComponentFactory<HeightenFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_heighten_layout view id with the true flag.
   */
  public HeightenFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_heighten_layout,true));
  }

  /**
   * Builds a new HeightenFragment on every call, with no caching or arguments.
   */
  @Override public final HeightenFragment createComponent() {
    return new HeightenFragment();
  }
}
