/*
 * Registers the place of an EditFilterFragment inside the EditContainerConfig container and hands
 * out new EditFilterFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EditFilterFragmentConfig extends ComponentFactory<EditFilterFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_filter_layout view id with the true flag.
   */
  public EditFilterFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_filter_layout,true));
  }

  /**
   * Builds a new EditFilterFragment on every call, with no caching or arguments.
   */
  @Override public final EditFilterFragment createComponent() {
    return new EditFilterFragment();
  }
}
