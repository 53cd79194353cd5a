/*
 * Binds the purchase dialog's views to fields of a PurchaseDialogFragment and sends taps on seven
 * of them to the fragment's onClick. The constructor finds each view by id in the source view and
 * casts it to the field's type. For each clickable view it also keeps its own reference and
 * attaches a debouncing listener. unbind may run only once; it clears the fragment's fields and
 * detaches the listeners through the kept references, without looking the views up again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.MTScrollerView;

public class PurchaseDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, which also marks that the
   * bindings are cleared.
   */
  private PurchaseDialogFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener; each one matches one field of
   * the target.
   */
  private View viewPurchase;

  private View viewShareFacebook;

  private View viewShareTwitter;

  private View viewShareInstagram;

  private View viewShareWhatsapp;

  private View viewMoreOptions;

  private View viewScrollerIcon;

  /**
   * Must run on the UI thread with a source that holds every id below. findRequiredView and
   * findRequiredViewAsType throw an IllegalStateException, whose message includes the quoted
   * description, when an id is missing; castView throws one when the view has the wrong type.
   */
  @UiThread
  public PurchaseDialogFragment_ViewBinding(final PurchaseDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so one object serves the field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.purchase, "field 'purchase' and method 'onClick'");
    target.purchase = Utils.castView(view, R.id.purchase, "field 'purchase'", TextView.class);
    viewPurchase = view;
    // DebouncingOnClickListener filters out rapid repeat taps; all seven listeners forward to the
    // same target.onClick, passing the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.purchase_share_container_ll, "field 'shareContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.purchase_share_facebook, "field 'purchaseShareFacebook' and method 'onClick'");
    target.purchaseShareFacebook = Utils.castView(view, R.id.purchase_share_facebook, "field 'purchaseShareFacebook'", ImageView.class);
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_twitter, "field 'purchaseShareTwitter' and method 'onClick'");
    target.purchaseShareTwitter = Utils.castView(view, R.id.purchase_share_twitter, "field 'purchaseShareTwitter'", ImageView.class);
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_instagram, "field 'purchaseShareInstagram' and method 'onClick'");
    target.purchaseShareInstagram = Utils.castView(view, R.id.purchase_share_instagram, "field 'purchaseShareInstagram'", ImageView.class);
    viewShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp' and method 'onClick'");
    target.purchaseShareWhatsapp = Utils.castView(view, R.id.purchase_share_whatsapp, "field 'purchaseShareWhatsapp'", ImageView.class);
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Found as a plain View, so no type check is made for this field.
    target.moreOptionsLayout = Utils.findRequiredView(source, R.id.purchase_more_options_rl, "field 'moreOptionsLayout'");
    target.moreOptionsMenu = Utils.findRequiredViewAsType(source, R.id.purchase_task_layout, "field 'moreOptionsMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.moreOptions, "field 'moreOptions' and method 'onClick'");
    target.moreOptions = Utils.castView(view, R.id.moreOptions, "field 'moreOptions'", TextView.class);
    viewMoreOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payScrollBanner = Utils.findRequiredViewAsType(source, R.id.subscribe_scroll_banner, "field 'payScrollBanner'", FrameLayout.class);
    target.mScrollerView = Utils.findRequiredViewAsType(source, R.id.subscribe_scroller, "field 'mScrollerView'", MTScrollerView.class);
    view = Utils.findRequiredView(source, R.id.subscribe_scroller_icon, "field 'mScrollerTipsIv' and method 'onClick'");
    target.mScrollerTipsIv = Utils.castView(view, R.id.subscribe_scroller_icon, "field 'mScrollerTipsIv'", ImageView.class);
    viewScrollerIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseDialogFragment target = this.target;
    // Reading the target first and throwing on null makes a second unbind fail with a clear
    // message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.purchase = null;
    target.shareContainer = null;
    target.purchaseShareFacebook = null;
    target.purchaseShareTwitter = null;
    target.purchaseShareInstagram = null;
    target.purchaseShareWhatsapp = null;
    target.moreOptionsLayout = null;
    target.moreOptionsMenu = null;
    target.moreOptions = null;
    target.payScrollBanner = null;
    target.mScrollerView = null;
    target.mScrollerTipsIv = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the target fragment.
    viewPurchase.setOnClickListener(null);
    viewPurchase = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareInstagram.setOnClickListener(null);
    viewShareInstagram = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewMoreOptions.setOnClickListener(null);
    viewMoreOptions = null;
    viewScrollerIcon.setOnClickListener(null);
    viewScrollerIcon = null;
  }
}
