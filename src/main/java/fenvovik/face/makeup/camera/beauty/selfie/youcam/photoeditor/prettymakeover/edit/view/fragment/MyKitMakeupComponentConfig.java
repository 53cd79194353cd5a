/*
 * Registers the place of a MyKitMakeupComponent inside the EditContainerConfig container and hands
 * out new MyKitMakeupComponent instances on request.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class MyKitMakeupComponentConfig extends ComponentFactory<MyKitMakeupComponent> {

  /**
   * Files one ComponentConfig under the EditContainerConfig class key, pairing the
   * mykit_makeup_layout view id with the true flag.
   */
  public MyKitMakeupComponentConfig() {
    containerConfigs.put(EditContainerConfig.class,
        new ComponentConfig(R.id.mykit_makeup_layout,true));
  }

  /**
   * Builds a new MyKitMakeupComponent on every call, with no caching.
   */
  @Override public final MyKitMakeupComponent createComponent() {
    return new MyKitMakeupComponent();
  }
}
