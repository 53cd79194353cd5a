/*
 * Registers the place of an EditMenuComponent inside the EditContainerConfig container and hands
 * out new EditMenuComponent instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EditMenuComponentConfig extends ComponentFactory<EditMenuComponent> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key with the fl_menu_layout view
   * id and true; MyKitMenuFragmentConfig uses the same view id.
   */
  public EditMenuComponentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.fl_menu_layout,true));
  }

  /**
   * Builds a new EditMenuComponent on every call, with no caching.
   */
  @Override public final EditMenuComponent createComponent() {
    return new EditMenuComponent();
  }
}
