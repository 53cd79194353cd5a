/*
 * Registers the place of a VignetteFragment inside the EditContainerConfig container and hands out
 * new VignetteFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class VignetteFragmentConfig extends ComponentFactory<VignetteFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_tools_vignette_layout view id with the true flag.
   */
  public VignetteFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_tools_vignette_layout,true));
  }

  /**
   * Builds a new VignetteFragment on every call, with no caching or arguments.
   */
  @Override public final VignetteFragment createComponent() {
    return new VignetteFragment();
  }
}
