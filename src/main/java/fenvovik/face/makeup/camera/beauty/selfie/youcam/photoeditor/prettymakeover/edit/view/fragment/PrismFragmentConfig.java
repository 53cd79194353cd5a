/*
 * Registers the place of a PrismFragment inside the EditContainerConfig container and hands out
 * new PrismFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class PrismFragmentConfig extends ComponentFactory<PrismFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_tools_prism_layout view id with the true flag.
   */
  public PrismFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_tools_prism_layout,true));
  }

  /**
   * Builds a new PrismFragment on every call, with no caching or arguments.
   */
  @Override public final PrismFragment createComponent() {
    return new PrismFragment();
  }
}
