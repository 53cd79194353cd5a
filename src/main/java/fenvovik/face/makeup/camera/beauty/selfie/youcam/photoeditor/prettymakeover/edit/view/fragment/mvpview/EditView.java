/*
 * MVP view contract through which a presenter obtains a dialog from the view and reports a
 * finished restore along with its Bundle.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview;

import android.app.Dialog;
import android.os.Bundle;

import com.android.component.mvp.mvp.view.MvpView;

public interface EditView extends MvpView {
  Dialog showDialog();

  void onRestoreFinish(Bundle b);
}
