/*
 * Builds the CameraContainer that hosts the camera components and reports R.id.camera_ui_fragment
 * as its container id, so that view and this container are tied together.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import com.android.component.mvp.fragment.container.ContainerFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public final class CameraContainerFactory implements ContainerFactory<CameraContainer> {
  @Override
  public final CameraContainer createContainer() {
    return new CameraContainer();
  }

  @Override
  public final int getContainerId() {
    return R.id.camera_ui_fragment;
  }
}
