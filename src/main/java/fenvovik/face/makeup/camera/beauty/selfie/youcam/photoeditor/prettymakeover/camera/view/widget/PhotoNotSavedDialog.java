/*
 * Shows at most one non-cancelable confirmation dialog at a time, kept in a static field. The No
 * button only closes it. The Yes button closes it and posts a PhotoNotSavedConfirmEvent on the
 * default EventBus, where any subscriber to that event handles the confirmation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.PhotoNotSavedConfirmEvent;

public class PhotoNotSavedDialog {

    /**
     * Holds the open dialog, and with it its activity, until one of the buttons clears it.
     */
    private static Dialog dialog;

    public static void show(Activity context) {
        // Nothing is shown for a null or finishing activity.
        if (context == null || (context != null && context.isFinishing())) {
            return;
        }

        // A dialog that is still showing blocks a second one. One that is no longer showing is
        // dropped and replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        } else if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }

        dialog = new Dialog(context, R.style.updateDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_show_photo_not_save, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });
        view.findViewById(R.id.dialog_yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
                // Posted after the dialog is closed and the field cleared, so a subscriber can
                // call show again straight away.
                EventBus.getDefault().post(new PhotoNotSavedConfirmEvent());
            }
        });
        dialog.show();
    }
}
