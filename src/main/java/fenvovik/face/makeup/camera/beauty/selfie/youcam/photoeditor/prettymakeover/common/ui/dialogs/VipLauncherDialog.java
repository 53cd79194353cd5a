/*
 * A centered, full-width upsell dialog with a later link and a confirm button; the confirm button
 * logs an analytics event and opens the pay page for the home VIP icon purchase type. show builds
 * the fragment and sets DialogFragment's private shown flags by reflection. It then adds the
 * fragment under a fixed tag and returns it, so the caller can attach a DismissListener.
 * onCreateView finds the views with this fragment as their click listener, and onDismiss forwards
 * each dismissal to that listener.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

public class VipLauncherDialog extends DialogFragment implements View.OnClickListener {
  private static final String VIP_DIALOG_TAG = "VipLauncherDialog";

  /**
   * Null until setDismissListener is called. As a plain field, it is not restored if the system
   * recreates the fragment.
   */
  private DismissListener dismissListener;
  private TextView laterView;
  private Button okButton;

  public static VipLauncherDialog show(FragmentManager fm) {
    VipLauncherDialog fragment = new VipLauncherDialog();
    try {
      // Looks in DialogFragment only because this class extends it directly.
      final Field mDismiss = fragment.getClass().getSuperclass().getDeclaredField("mDismissed");
      final Field mShown = fragment.getClass().getSuperclass().getDeclaredField("mShownByMe");
      mDismiss.setAccessible(true);
      mShown.setAccessible(true);
      mDismiss.setBoolean(fragment, false);
      mShown.setBoolean(fragment, true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.add(fragment, VIP_DIALOG_TAG);
    // commit() schedules the transaction, so a listener set on the returned fragment right after
    // show is in place before the dialog can be dismissed.
    transaction.commit();
    return fragment;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.vip_launcher_tv_later:
        dismissAllowingStateLoss();
        break;
      case R.id.vip_launcher_btn_ok:
        // Logs before navigating; both branches close with dismissAllowingStateLoss, which does
        // not throw after state is saved.
        EventLogger.logEvent("switch_icon_sub_click");
        ActivityNavigator.openPayPage(getActivity(), PurchaseInfo.PurchaseType.HOME_VIP_ICON);
        dismissAllowingStateLoss();
        break;
      default:
        break;
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Requested before the layout is returned, since the title feature must be set before content.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    View contentView = inflater.inflate(R.layout.dialog_fragment_vip_launcher_layout, container, false);

    laterView = contentView.findViewById(R.id.vip_launcher_tv_later);
    okButton = contentView.findViewById(R.id.vip_launcher_btn_ok);

    okButton.setOnClickListener(this);
    laterView.setOnClickListener(this);

    return contentView;
  }

  /**
   * Runs for any dismissal, so the listener fires for either button as well as for the back key.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Once the dialog's window exists, centers it at full width with a transparent background.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void setDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public interface DismissListener {
    void onDismiss();
  }
}
