/*
 * Registers the place of an EditTitleComponent inside the EditContainerConfig container and hands
 * out new EditTitleComponent instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EditTitleComponentConfig extends ComponentFactory<EditTitleComponent> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * title_edit_layout view id with false, as EditBottomComponentConfig also does.
   */
  public EditTitleComponentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.title_edit_layout, false));
  }

  /**
   * Builds a new EditTitleComponent on every call, with no caching.
   */
  @Override public final EditTitleComponent createComponent() {
    return new EditTitleComponent();
  }
}
