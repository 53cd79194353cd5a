/*
 * Registers the place of an EditBottomComponent inside the EditContainerConfig container and hands
 * out new EditBottomComponent instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EditBottomComponentConfig extends ComponentFactory<EditBottomComponent> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * bottom_edit_layout view id with false, where most sibling configs pass true.
   */
  public EditBottomComponentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.bottom_edit_layout, false));
  }

  /**
   * Builds a new EditBottomComponent on every call, with no caching.
   */
  @Override public final EditBottomComponent createComponent() {
    return new EditBottomComponent();
  }
}
