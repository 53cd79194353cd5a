/*
 * Finds each view of TaskUnlockDialog's layout by id, stores it in the matching dialog field, and
 * sends clicks from the six clickable views to the dialog's onClick. Each clickable view is also
 * kept in a private field so that unbind can detach its listener. unbind clears both the dialog's
 * fields and these references, and a second call throws.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class TaskUnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * cleared.
   */
  private TaskUnlockDialog target;

  private View doTaskView;

  private View instagramView;

  private View facebookView;

  private View twitterView;

  private View whatsappView;

  private View cancelView;

  @UiThread
  public TaskUnlockDialog_ViewBinding(final TaskUnlockDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the message names
    // the field. A layout that drops one of these ids therefore fails when the views are bound.
    target.mTaskTittle = Utils.findRequiredViewAsType(source, R.id.task_tittle, "field 'mTaskTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDoTask, "field 'btnDoTask' and method 'onClick'");
    target.btnDoTask = Utils.castView(view, R.id.btnDoTask, "field 'btnDoTask'", Button.class);
    doTaskView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_instagram, "field 'purchaseShareInstagram' and method 'onClick'");
    target.purchaseShareInstagram = Utils.castView(view, R.id.purchase_share_instagram, "field 'purchaseShareInstagram'", ImageView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_facebook, "field 'purchaseShareFacebook' and method 'onClick'");
    target.purchaseShareFacebook = Utils.castView(view, R.id.purchase_share_facebook, "field 'purchaseShareFacebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_twitter, "field 'purchaseShareTwitter' and method 'onClick'");
    target.purchaseShareTwitter = Utils.castView(view, R.id.purchase_share_twitter, "field 'purchaseShareTwitter'", ImageView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp' and method 'onClick'");
    target.purchaseShareWhatsapp = Utils.castView(view, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp'", ImageView.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The share container is only shown or hidden, so it gets no listener.
    target.purchaseShareContainerLl = Utils.findRequiredViewAsType(source, R.id.purchase_share_container_ll, "field 'purchaseShareContainerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskUnlockDialog target = this.target;
    // Clearing target first makes a second unbind fail at once instead of reaching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskTittle = null;
    target.btnDoTask = null;
    target.purchaseShareInstagram = null;
    target.purchaseShareFacebook = null;
    target.purchaseShareTwitter = null;
    target.purchaseShareWhatsapp = null;
    target.purchaseShareContainerLl = null;
    target.btnCancel = null;

    // Removing the listeners drops the anonymous listeners' references to the dialog, so views
    // that outlive it do not keep it in memory.
    doTaskView.setOnClickListener(null);
    doTaskView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
