/*
 * Collects optional image, title, content and button text resources plus a click listener, then
 * shows them in a DialogFragment. show creates the fragment, hands it this builder directly and
 * keeps it so dismiss can close it later. When the dialog is created, the fragment reads the
 * builder: a resource id of 0 hides that view, and the button closes the card before calling the
 * listener.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * Builds and shows a one-button tip card (picture, title, content, button) as a DialogFragment.
 */
public class TipDialogBuilder {

    public static final String TAG = "TipDialogBuilder";

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private final Context mContext;
    private int mImageRes;
    private int mTitleRes;
    private int mContentRes;
    /**
     * Unless replaced, the button shows the platform's OK text.
     */
    private int mButtonTextRes = android.R.string.ok;
    private boolean mCancelable = true;
    private OnButtonClickListener mListener;
    /**
     * The fragment shown by the last show call; cleared by dismiss.
     */
    private TipDialogFragment mFragment;

    private TipDialogBuilder(Context context) {
        this.mContext = context;
    }

    public static TipDialogBuilder with(Context context) {
        return new TipDialogBuilder(context);
    }

    public TipDialogBuilder setImage(int resId) {
        this.mImageRes = resId;
        return this;
    }

    public TipDialogBuilder setTitle(int resId) {
        this.mTitleRes = resId;
        return this;
    }

    public TipDialogBuilder setContent(int resId) {
        this.mContentRes = resId;
        return this;
    }

    public TipDialogBuilder setButtonText(int resId) {
        this.mButtonTextRes = resId;
        return this;
    }

    public TipDialogBuilder setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    public TipDialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public TipDialogBuilder show(FragmentManager fragmentManager) {
        mFragment = new TipDialogFragment();
        // Handed over as a plain field, not as arguments, so it does not survive a re-creation.
        mFragment.mBuilder = this;
        // Fragment cancelable governs the back key; the dialog's outside touch is set to match in
        // onCreateDialog.
        mFragment.setCancelable(mCancelable);
        mFragment.show(fragmentManager, TAG);
        return this;
    }

    /**
     * Does nothing before show or after a previous dismiss; allowing state loss lets it close the
     * card even after the host has saved its state.
     */
    public void dismiss() {
        if (mFragment != null) {
            mFragment.dismissAllowingStateLoss();
            mFragment = null;
        }
    }

    /**
     * The shown card. Its builder is not kept across a re-creation, so a re-created one closes
     * itself.
     */
    public static class TipDialogFragment extends DialogFragment {

        TipDialogBuilder mBuilder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final TipDialogBuilder b = mBuilder;
            if (b == null) {
                // Dismissal is posted to run after this dialog has been created and returned,
                // instead of from inside onCreateDialog.
                getActivity().getWindow().getDecorView().post(this::dismissAllowingStateLoss);
                return dialog;
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip, null);
            ImageView image = view.findViewById(R.id.iv_tip_image);
            // A resource id of 0 means unset: the view is hidden instead of being given empty
            // content.
            if (b.mImageRes != 0) {
                image.setImageResource(b.mImageRes);
            } else {
                image.setVisibility(View.GONE);
            }
            TextView title = view.findViewById(R.id.tv_tip_title);
            if (b.mTitleRes != 0) {
                title.setText(b.mTitleRes);
            } else {
                title.setVisibility(View.GONE);
            }
            TextView content = view.findViewById(R.id.tv_tip_content);
            if (b.mContentRes != 0) {
                content.setText(b.mContentRes);
            } else {
                content.setVisibility(View.GONE);
            }
            TextView button = view.findViewById(R.id.btn_tip_ok);
            button.setText(b.mButtonTextRes);
            // The card closes first, then the listener runs with the clicked button.
            button.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (b.mListener != null) {
                    b.mListener.onClick(v);
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(b.mCancelable);
            if (dialog.getWindow() != null) {
                // ColorDrawable(0) is fully transparent, so only the inflated card's own
                // background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            return dialog;
        }
    }
}
