/*
 * MVP view contract with one callback that asks the view to refresh its button state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface EditBottomView extends MvpView {

  void updateButtonStatus();
}
