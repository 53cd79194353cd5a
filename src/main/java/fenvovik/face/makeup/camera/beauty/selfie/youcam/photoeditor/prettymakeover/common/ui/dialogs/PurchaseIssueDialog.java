/*
 * Shows a centered, full-width dialog about a purchase problem with two actions: one opens a
 * Google Play help page, the other simply closes. showDialog builds the fragment and sets
 * DialogFragment's private shown flags by reflection, the way show() marks them. It then adds the
 * fragment under a fixed tag and commits. onCreateView inflates the layout and binds btnOk and
 * tvLater through Butter Knife, onStart sizes the window, and onDestroyView releases the binding.
 * Clicks reach onClick through that binding.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.lang.reflect.Field;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;

public class PurchaseIssueDialog extends DialogFragment {

    /**
     * Nothing checks for an existing fragment, so each showDialog call adds another instance under
     * this tag.
     */
    private static final String BILLING_DIALOG_TAG = "BillingGracePeriodDialog";
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_later)
    TextView tvLater;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding twice throws.
     */
    Unbinder unbinder;

    public static void showDialog(FragmentManager fm) {
        PurchaseIssueDialog fragment = new PurchaseIssueDialog();
        try {
            // getSuperclass() is DialogFragment only because this class extends it directly; a
            // deeper subclass would search the wrong class and hit NoSuchFieldException.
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
        transaction.add(fragment, BILLING_DIALOG_TAG);
        // commit() throws if the host has already saved its state; the dialog appears once the
        // transaction runs.
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window can be resized here.
        // MATCH_PARENT width plus a transparent background replaces the default window width and
        // backdrop.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so it happens
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_fragment_purchase_issue_layout, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and removes both click listeners.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_ok, R.id.tv_later})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_later:
                // dismissAllowingStateLoss does not throw if the tap lands after the host saved
                // its state.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_ok:
                ActivityNavigator.openUrl(getContext(), "https://support.google.com/googleplay/answer/1050566");
                dismissAllowingStateLoss();
                break;
        }
    }
}
