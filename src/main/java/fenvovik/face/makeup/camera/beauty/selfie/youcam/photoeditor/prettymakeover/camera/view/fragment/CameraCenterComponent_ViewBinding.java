/*
 * Connects CameraCenterComponent to its layout. The constructor looks up the required
 * iv_timing_text view as an ImageView and stores it in mIvTimingText. unbind clears that field and
 * the target reference.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CameraCenterComponent_ViewBinding implements Unbinder {
  private CameraCenterComponent target;

  @UiThread
  public CameraCenterComponent_ViewBinding(CameraCenterComponent target, View source) {
    this.target = target;

    target.mIvTimingText = Utils.findRequiredViewAsType(source, R.id.iv_timing_text, "field 'mIvTimingText'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCenterComponent target = this.target;
    // A second unbind call fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTimingText = null;
  }
}
