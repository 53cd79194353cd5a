/*
 * Registers the place of a RemoveWrinkleFragment inside the EditContainerConfig container and
 * hands out new RemoveWrinkleFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class RemoveWrinkleFragmentConfig extends ComponentFactory<RemoveWrinkleFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_removewrinkle_layout view id with the true flag.
   */
  public RemoveWrinkleFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_removewrinkle_layout,true));
  }

  /**
   * Builds a new RemoveWrinkleFragment on every call, with no caching or arguments.
   */
  @Override public final RemoveWrinkleFragment createComponent() {
    return new RemoveWrinkleFragment();
  }
}
