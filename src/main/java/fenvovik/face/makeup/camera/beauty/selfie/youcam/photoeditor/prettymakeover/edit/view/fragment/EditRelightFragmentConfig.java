/*
 * Registers the place of an EditRelightFragment inside the EditContainerConfig container and hands
 * out new EditRelightFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EditRelightFragmentConfig extends ComponentFactory<EditRelightFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_tools_editrelight_layout view id with the true flag.
   */
  public EditRelightFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_tools_editrelight_layout,true));
  }

  /**
   * Builds a new EditRelightFragment on every call, with no caching.
   */
  @Override public final EditRelightFragment createComponent() {
    return new EditRelightFragment();
  }
}
