/*
 * Setters only store values in the builder's fields. show() creates a new AlertDialogFragment and
 * hands it a reference to the builder. The fragment reads those fields when it builds its
 * AlertDialog in onCreateDialog. It reads the confirm and cancel listeners again at click time, so
 * the builder and the fragment share this state for as long as the dialog lives. dismiss() and
 * dismissAllowingStateLoss() drop the fragment reference, so the same builder can be shown again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Builds and shows the app's two-button alert (title, message, confirm and cancel) as a
 * DialogFragment. Texts are given as resources or strings; confirm runs its listener, cancel its
 * own, and both close the dialog.
 */
public class AlertDialogBuilder {

    public static final String TAG = "AlertDialogBuilder";

    public interface ConfirmListener {
        void onClick(View view);
    }

    public interface NegativeClickListener {
        void onClick(View view);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private final Context mContext;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private boolean mCancelable = true;
    private ConfirmListener mConfirmListener;
    private NegativeClickListener mNegativeClickListener;
    private DismissListener mDismissListener;
    private AlertDialogFragment mFragment;

    private AlertDialogBuilder(Context context) {
        this.mContext = context;
        // The positive text defaults to the platform's OK string, so the confirm button has a
        // label even when no text is set.
        this.mPositiveText = context.getText(android.R.string.ok);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    public static AlertDialogBuilder builder(Context context) {
        return new AlertDialogBuilder(context);
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * Resource ids are turned into text at the moment a setter is called, using the builder's
     * context, not when the dialog is shown.
     */
    private CharSequence text(int resId) {
        return mContext.getText(resId);
    }

    public AlertDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.mTitle = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.mMessage = message;
        return this;
    }

    /**
     * setContent and setBody are other names for setMessage(int).
     */
    public AlertDialogBuilder setContent(int resId) {
        return setMessage(resId);
    }

    public AlertDialogBuilder setBody(int resId) {
        return setMessage(resId);
    }

    public AlertDialogBuilder setPositiveText(int resId) {
        return setPositiveText(text(resId));
    }

    public AlertDialogBuilder setPositiveText(CharSequence text) {
        this.mPositiveText = text;
        return this;
    }

    /**
     * setConfirmText and setPositiveButton(int) both lead to setPositiveText(int).
     */
    public AlertDialogBuilder setConfirmText(int resId) {
        return setPositiveText(resId);
    }

    public AlertDialogBuilder setPositiveButton(int resId) {
        return setPositiveText(resId);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text) {
        return setPositiveText(text);
    }

    public AlertDialogBuilder setNegativeText(int resId) {
        return setNegativeText(text(resId));
    }

    public AlertDialogBuilder setNegativeText(CharSequence text) {
        this.mNegativeText = text;
        return this;
    }

    /**
     * Another name for setNegativeText(int).
     */
    public AlertDialogBuilder setCancelText(int resId) {
        return setNegativeText(resId);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text) {
        return setNegativeText(text);
    }

    /**
     * One flag covers both the back key (through the fragment's setCancelable in show) and a touch
     * outside the dialog (setCanceledOnTouchOutside in onCreateDialog).
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setConfirmListener(ConfirmListener listener) {
        this.mConfirmListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnConfirmListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public AlertDialogBuilder setOnPositiveClickListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public AlertDialogBuilder setNegativeClickListener(NegativeClickListener listener) {
        this.mNegativeClickListener = listener;
        return this;
    }

    /** Runs when the dialog is closed without a button: back key or a touch outside. */
    public AlertDialogBuilder setOnDismissListener(DismissListener listener) {
        this.mDismissListener = listener;
        return this;
    }

    /** Shows the dialog in the given manager; the builder stays the handle to dismiss it. */
    public AlertDialogBuilder show(FragmentManager fragmentManager) {
        return show(fragmentManager, TAG);
    }

    /** Shows a new dialog under the given fragment tag; the builder stays the handle to it. */
    public AlertDialogBuilder show(FragmentManager fragmentManager, String tag) {
        // Each call makes a new fragment and overwrites mFragment. After a second show, dismiss()
        // and isShowing() act only on the newest dialog.
        mFragment = new AlertDialogFragment();
        mFragment.mBuilder = this;
        // This is set on the fragment before show because DialogFragment passes its own cancelable
        // flag to the dialog it creates.
        mFragment.setCancelable(mCancelable);
        mFragment.show(fragmentManager, tag);
        return this;
    }

    /** The dialog last shown, or null before it is shown or after it is dismissed. */
    public Dialog getDialog() {
        // Even with a fragment present this can be null, because the dialog is only created after
        // the fragment transaction runs.
        return mFragment == null ? null : mFragment.getDialog();
    }

    public void dismiss() {
        if (mFragment != null) {
            mFragment.dismiss();
            // Clearing the reference makes a second dismiss a no-op, and makes isShowing false
            // from then on.
            mFragment = null;
        }
    }

    public void dismissAllowingStateLoss() {
        if (mFragment != null) {
            // Unlike dismiss(), this still works after the host has saved its state.
            mFragment.dismissAllowingStateLoss();
            mFragment = null;
        }
    }

    public boolean isShowing() {
        // Each link is checked because the fragment, its dialog and the dialog's showing state can
        // each be missing at a different time.
        return mFragment != null && mFragment.getDialog() != null && mFragment.getDialog().isShowing();
    }

    /**
     * The shown fragment. Its builder is not kept across a re-creation, so a re-created one closes
     * itself.
     */
    public static class AlertDialogFragment extends DialogFragment {

        /**
         * Set only by show() and not stored in the fragment's arguments, so a fragment the system
         * re-creates starts with null here.
         */
        AlertDialogBuilder mBuilder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialogBuilder b = mBuilder;
            if (b == null) {
                // onCreateDialog must return a dialog, so a plain empty one is returned. The
                // dismissal is posted so it runs after the current creation pass rather than
                // inside it.
                getActivity().getWindow().getDecorView().post(this::dismissAllowingStateLoss);
                return new Dialog(getActivity());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Title and message are left out when null, so the AlertDialog leaves out that area.
            if (b.mTitle != null) {
                builder.setTitle(b.mTitle);
            }
            if (b.mMessage != null) {
                builder.setMessage(b.mMessage);
            }
            // The confirm button is always added. The listener gets the actual button view, looked
            // up by which.
            builder.setPositiveButton(b.mPositiveText, (DialogInterface dialog, int which) -> {
                if (b.mConfirmListener != null) {
                    b.mConfirmListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            });
            // The cancel button appears only when its text was set; a cancel listener alone adds
            // no button.
            if (b.mNegativeText != null) {
                builder.setNegativeButton(b.mNegativeText, (DialogInterface dialog, int which) -> {
                    if (b.mNegativeClickListener != null) {
                        b.mNegativeClickListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(b.mCancelable);
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // onCancel is called only for the back key or a touch outside, not for button clicks.
            // The null check covers a re-created fragment with no builder.
            if (mBuilder != null && mBuilder.mDismissListener != null) {
                mBuilder.mDismissListener.onDismiss();
            }
        }
    }
}
