/*
 * Registers the place of a ToolsFragment inside the EditContainerConfig container and hands out
 * new ToolsFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class ToolsFragmentConfig extends ComponentFactory<ToolsFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_tools_layout view id with the true flag.
   */
  public ToolsFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_tools_layout,true));
  }

  /**
   * Builds a new ToolsFragment on every call, with no caching or arguments.
   */
  @Override public final ToolsFragment createComponent() {
    return new ToolsFragment();
  }
}
