/*
 * Binds PurchaseIssueDialog's two views from its inflated layout and routes their clicks to its
 * onClick, then undoes all of it in unbind. The constructor finds each view by id, stores it in
 * the target's field and in a field here, and installs a debouncing click listener. unbind clears
 * the target reference first, so a second call throws, then clears the fields and listeners.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class PurchaseIssueDialog_ViewBinding implements Unbinder {
  private PurchaseIssueDialog target;

  /**
   * Kept so unbind can remove the listeners after the target's fields are nulled.
   */
  private View viewBtnOk;

  private View viewTvLater;

  @UiThread
  public PurchaseIssueDialog_ViewBinding(final PurchaseIssueDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.a(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps does not run onClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onClick'");
    target.tvLater = Utils.a(view, R.id.tv_later, "field 'tvLater'", TextView.class);
    viewTvLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PurchaseIssueDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.tvLater = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewTvLater.setOnClickListener(null);
    viewTvLater = null;
  }
}
