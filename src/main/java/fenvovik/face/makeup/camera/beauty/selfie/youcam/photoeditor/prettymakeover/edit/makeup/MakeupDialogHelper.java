/*
 * Builds two modal dialogs on the same layout and style, filling in the image, message and button
 * texts for each use. Neither can be closed by the back key or an outside touch, so only the
 * buttons end them. Each factory returns the dialog unshown, or null for a null context, and the
 * caller must call show.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

public class MakeupDialogHelper {

    /**
     * Update prompt: the confirm button opens the update flow through DialogUtil and leaves the
     * dialog open; only the later button dismisses it.
     */
    public static Dialog createUpdateDialog(Context context) {
        if (context == null) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.updateDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_down_new_version_vdialog, null);
        dialog.setContentView(contentView);
        // Both calls are needed: setCancelable covers the back key and setCanceledOnTouchOutside
        // the touch outside.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((ImageView) dialog.findViewById(R.id.iv_head)).setImageResource(R.drawable.ic_down_makeup_dialog);
        ((TextView) dialog.findViewById(R.id.tv_info)).setText(R.string.makeup_update_dialog_info);

        ((TextView) dialog.findViewById(R.id.tv_ok)).setText(R.string.makeup_update_dialog_update_now);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.goToUpdate(view.getContext());
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_cancel)).setText(R.string.makeup_update_dialog_later);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Prompt shown when no face is found: confirm runs confirmAction and cancel runs cancelAction;
     * either may be null, and the dialog is dismissed after the action in both cases.
     */
    public static Dialog createNoFaceDialog(Context context, final Runnable confirmAction, final Runnable cancelAction) {
        if (context == null) {
            return null;
        }
        String msg = context.getString(R.string.selfie_unface_tips);
        final Dialog dialog = new Dialog(context, R.style.updateDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_down_new_version_vdialog, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((ImageView) dialog.findViewById(R.id.iv_head)).setImageResource(R.drawable.ic_no_face_makeup_dialog);
        ((TextView) dialog.findViewById(R.id.tv_info)).setText(msg);

        ((TextView) dialog.findViewById(R.id.tv_ok)).setText(R.string.selfie_hand_locate);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs before dismiss, so it sees the dialog still showing, and if it
                // throws, the dialog stays up.
                if (confirmAction != null) {
                    confirmAction.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_cancel)).setText(R.string.selfie_unface_direct_enter);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

}
