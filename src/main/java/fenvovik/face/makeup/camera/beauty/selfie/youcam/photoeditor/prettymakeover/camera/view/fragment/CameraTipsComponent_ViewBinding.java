/*
 * Connects CameraTipsComponent to its layout. The constructor looks up the required
 * tv_tips_second_menu_text view as a TextView and stores it in mTvSecondTips. unbind nulls that
 * field, which the hide runnable checks before touching the view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CameraTipsComponent_ViewBinding implements Unbinder {
  private CameraTipsComponent target;

  @UiThread
  public CameraTipsComponent_ViewBinding(CameraTipsComponent target, View source) {
    this.target = target;

    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_second_menu_text, "field 'mTvSecondTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraTipsComponent target = this.target;
    // Calling unbind twice throws here, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSecondTips = null;
  }
}
