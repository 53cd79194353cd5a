/*
 * Factory for the black-eye screen. Its constructor records the screen's layout id and a true flag
 * in containerConfigs under EditContainerConfig, and createComponent returns the fragment shown
 * there.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class BlackEyeFragmentWrapper extends ComponentFactory<BlackEyeFragment> {

  public BlackEyeFragmentWrapper() {
    // edit_blackeye_layout is this screen's own slot in the edit container.
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_blackeye_layout,true));
  }

  /**
   * Each call returns a new fragment.
   */
  @Override public final BlackEyeFragment createComponent() {
    return new BlackEyeFragment();
  }
}
