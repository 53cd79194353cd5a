/*
 * ButterKnife binding for BaseMyKitEffectComponent. The constructor looks up the two required
 * views under the given root and assigns them to the target's fields. unbind nulls those fields
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class BaseMyKitEffectComponent_ViewBinding implements Unbinder {
  private BaseMyKitEffectComponent target;

  @UiThread
  public BaseMyKitEffectComponent_ViewBinding(BaseMyKitEffectComponent target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mDynamicLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_layout, "field 'mDynamicLayout'", FrameLayout.class);
    target.mMultipleFaceBtn = Utils.findRequiredViewAsType(source, R.id.ibtn_selfie_select_face, "field 'mMultipleFaceBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMyKitEffectComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDynamicLayout = null;
    target.mMultipleFaceBtn = null;
  }
}
