/*
 * Shows a centered, full-width prompt for the My Kit purchase, with two actions. One action closes
 * the dialog and notifies an optional OnRemoveListener. The other opens the purchase screen for
 * the MY_KIT type and then closes the dialog. show() builds the dialog and adds it through a
 * fragment transaction instead of calling DialogFragment.show(). onCreateView wires both buttons
 * to the single onClick handler, and onStart sizes the window once it exists.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view;

import android.app.Dialog;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

public class MykitOrderDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public interface OnRemoveListener{
        void onRemove();
    }

    private TextView removeText;
    private Button subscribeButton;

    private OnRemoveListener listener;

    private static final String DIALOG_TAG = "MyKitOrderDialog";

    /**
     * Returns the dialog at once, so a caller can attach a listener with setListener before any
     * click can happen.
     */
    public static MykitOrderDialog show(FragmentManager fm) {
        MykitOrderDialog dialog = new MykitOrderDialog();
        // If either field lookup or write fails, only a stack trace is printed and the dialog is
        // still added below.
        try {
            // Set the superclass's dismissed/shown flags by reflection before adding the dialog through a transaction
            Class dialogFragmentClass = dialog.getClass().getSuperclass();
            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            Field shownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            dismissedField.setAccessible(true);
            shownByMeField.setAccessible(true);
            dismissedField.setBoolean(dialog,false);
            shownByMeField.setBoolean(dialog,true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // commit() is asynchronous, so the dialog is attached later, not by the time show returns.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, DIALOG_TAG);
        ft.commit();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, and the view id picks the action. A click on any other
        // view does nothing.
        switch (v.getId()) {
            case R.id.btn_remove:
                dismissAllowingStateLoss();
                // The listener is optional. Without one, the remove action only closes the dialog.
                if(listener != null){
                    listener.onRemove();
                }
                break;

            case R.id.btn_subscribe:
                // The purchase screen is started before the dismiss, while getActivity() still
                // returns the hosting activity.
                ActivityNavigator.startPurchase(getActivity(), PurchaseInfo.PurchaseType.MY_KIT);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, and the
        // content is set after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_mykit_order_layout, container, false);
        removeText = (TextView)view.findViewById(R.id.btn_remove);
        subscribeButton = (android.widget.Button) view.findViewById(R.id.btn_subscribe);
        removeText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // The prompt event is logged each time the view is created, so a recreated dialog logs it
        // again.
        EventLogger.logEvent("mykit_purchase_prompt");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // The window only exists after onStart, so its size and gravity are set here rather than
        // in onCreateView.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * The listener is read only when a click happens, so it can be set at any time before that.
     */
    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }
}
