/*
 * Registers the place of a MyKitMenuFragment inside the EditContainerConfig container and hands
 * out new MyKitMenuFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class MyKitMenuFragmentConfig extends ComponentFactory<MyKitMenuFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key with the fl_menu_layout view
   * id and true, the same view id EditMenuComponentConfig uses.
   */
  public MyKitMenuFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.fl_menu_layout,true));
  }

  /**
   * Builds a new MyKitMenuFragment on every call, with no caching.
   */
  @Override public final MyKitMenuFragment createComponent() {
    return new MyKitMenuFragment();
  }
}
