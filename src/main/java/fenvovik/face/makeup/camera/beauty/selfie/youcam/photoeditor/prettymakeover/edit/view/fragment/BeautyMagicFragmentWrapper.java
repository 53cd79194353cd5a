/*
 * Factory for the beauty-magic screen. Its constructor registers, under EditContainerConfig in
 * containerConfigs, a ComponentConfig holding the screen's layout id and a true flag, and
 * createComponent builds the fragment that this slot hosts.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class BeautyMagicFragmentWrapper extends ComponentFactory<BeautyMagicFragment> {

  public BeautyMagicFragmentWrapper() {
    // edit_beautymagic_layout is this screen's own slot in the edit container.
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.edit_beautymagic_layout,true));
  }

  /**
   * Each call returns a new fragment.
   */
  @Override public final BeautyMagicFragment createComponent() {
    return new BeautyMagicFragment();
  }
}
