/*
 * MVP view contract for reporting init success or failure, a beauty item's value change with its
 * progress and whether the user caused it, an empty face-detection result, and button or
 * reset-button refreshes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;

public interface MagicBeautyView extends MvpView {
  void onInitFinish();

  void onInitFailed();

  void onBeautyChange(BeautyMagicAdapter.BeautyMagicItem beautyMagicItem, int progress, boolean isFromUser);

  void showFaceDetectEmptyView();

  void updateButtonStatus();

  void updateResetButton();
}
