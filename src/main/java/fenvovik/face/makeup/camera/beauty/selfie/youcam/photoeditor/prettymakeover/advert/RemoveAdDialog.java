/*
 * Builds a modal dialog from the dialog_remove_ad layout, with a message and two buttons. A
 * RemoveAdDialogBuilder collects texts, listeners and cancel flags through chained setters, and
 * only create() reads them, so settings changed after create() do not reach that dialog. Each
 * button ignores clicks that FastClickUtil reports as too fast. Otherwise it calls its listener,
 * if any, with the matching DialogInterface button constant, then dismisses the dialog.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvaria.library.common.util.FastClickUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class RemoveAdDialog extends Dialog {

    public RemoveAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RemoveAdDialog(Context context) {
        super(context);
    }

    public static class RemoveAdDialogBuilder {
        private Context context;
        /**
         * Defaults: the back key cancels the dialog (true), but touches outside do not (false)
         * unless setCanceledOnTouchOutside changes it.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        private String message;
        private String positiveText;
        private String negativeText;

        public RemoveAdDialogBuilder(Context context) {
            this.context = context;
        }

        public RemoveAdDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public RemoveAdDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Shares the message field with setMessage, so whichever runs last supplies the text.
         */
        public RemoveAdDialogBuilder setMessageRes(int resource) {
            this.message = (String) context.getText(resource);
            return this;
        }

        public RemoveAdDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Overwrites what setPositiveButton stored, and the reverse; the later call wins, and the
         * same holds for the two negative setters.
         */
        public RemoveAdDialogBuilder setPositiveButtonText(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public RemoveAdDialogBuilder setNegativeButtonText(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public RemoveAdDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public RemoveAdDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public RemoveAdDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Returns a new dialog on every call, each with its own click handlers bound to it;
         * calling show() is left to the caller.
         */
        public RemoveAdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RemoveAdDialog dialog = new RemoveAdDialog(context, R.style.updateDialog);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            View layout = inflater.inflate(R.layout.dialog_remove_ad, null);
            // A null text keeps whatever label the layout defines; the click handler below is
            // attached either way.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_positive)).setText(positiveText);
            }
            layout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dismiss runs after the listener, so the listener is called while the dialog
                    // is still shown.
                    dialog.dismiss();
                }
            });
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.btn_negative)).setText(negativeText);
            }
            layout.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }

                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            // Set only when provided; it then fires on each dismissal, including the ones both
            // buttons trigger.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Width is the dialog_unlock_remove_ad_width dimension in pixels, truncated to int
            // (for example 300.7 becomes 300); height wraps the content.
            dialog.setContentView(layout,
                    new ViewGroup.LayoutParams((int) context.getResources()
                            .getDimension(R.dimen.dialog_unlock_remove_ad_width), ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
