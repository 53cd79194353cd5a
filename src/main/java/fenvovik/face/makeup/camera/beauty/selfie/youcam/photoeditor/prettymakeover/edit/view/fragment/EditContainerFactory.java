/*
 * Supplies the edit container: the view id it is hosted in, and fresh EditContainer instances.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import com.android.component.mvp.fragment.container.ContainerFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public final class EditContainerFactory implements ContainerFactory<EditContainer> {

  /**
   * Always returns the same edit_ui_fragment resource id.
   */
  @Override public final int getContainerId() {
    return R.id.edit_ui_fragment;
  }

  /**
   * Builds a new EditContainer on every call, with no caching.
   */
  @Override public final EditContainer createContainer() {
    return new EditContainer();
  }
}
