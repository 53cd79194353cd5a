/*
 * Registers the place of a SculptFragment inside the EditContainerConfig container and hands out
 * new SculptFragment instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class SculptFragmentConfig extends ComponentFactory<SculptFragment> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * edit_sculpt_layout view id with the true flag.
   */
  public SculptFragmentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_sculpt_layout,true));
  }

  /**
   * Builds a new SculptFragment on every call, with no caching or arguments.
   */
  @Override public final SculptFragment createComponent() {
    return new SculptFragment();
  }
}
