/*
 * Shows a dialog fragment whose icon and texts are resource ids stored in its arguments. A zero or
 * missing id hides that view, so any part can be left out. The Builder collects the ids and the
 * two listeners, creates the fragment and shows it under TAG. Either button dismisses the dialog
 * before its listener runs.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * Prompt card with an optional icon, caption, title and content, a call-to-action button and a
 * dismiss (or "turn off") button. Texts travel in the arguments; the listeners are kept by the
 * shown instance, and a re-created one without them just closes on either button.
 */
public class MyLookPromptDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "MyLookPromptDialog";

    /**
     * Argument keys for resource ids. A missing key reads as 0, which means hidden.
     */
    private static final String KEY_ICON = "icon";
    private static final String KEY_CAPTION = "caption";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_DISMISS = "dismiss";

    public interface ConfirmListener {
        void onClick(View view);
    }

    public interface TurnOffListener {
        void onClick(View view);
    }

    private ConfirmListener mConfirmListener;
    private TurnOffListener mTurnOffListener;

    /**
     * with and builder are the same entry point.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_mylook_prompt, container, false);
        // Without arguments an empty bundle is used, so every part is hidden.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ImageView icon = view.findViewById(R.id.iv_mylook_prompt_icon);
        int iconRes = args.getInt(KEY_ICON);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        bindText(view.findViewById(R.id.tv_mylook_prompt_caption), args.getInt(KEY_CAPTION));
        bindText(view.findViewById(R.id.tv_mylook_prompt_title), args.getInt(KEY_TITLE));
        bindText(view.findViewById(R.id.tv_mylook_prompt_content), args.getInt(KEY_CONTENT));
        TextView confirm = view.findViewById(R.id.btn_mylook_prompt_confirm);
        TextView dismiss = view.findViewById(R.id.btn_mylook_prompt_dismiss);
        bindText(confirm, args.getInt(KEY_CONFIRM));
        bindText(dismiss, args.getInt(KEY_DISMISS));
        confirm.setOnClickListener(this);
        dismiss.setOnClickListener(this);
        return view;
    }

    private static void bindText(TextView view, int resId) {
        if (resId != 0) {
            view.setText(resId);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The transparent window background lets the layout's own card shape show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids an exception when the click arrives after state has been
        // saved. Any view other than the confirm button is treated as the dismiss button.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_mylook_prompt_confirm) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        } else if (mTurnOffListener != null) {
            mTurnOffListener.onClick(v);
        }
    }

    public static class Builder {
        private final Context context;
        private final Bundle args = new Bundle();
        private ConfirmListener confirmListener;
        private TurnOffListener turnOffListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int resId) {
            args.putInt(KEY_ICON, resId);
            return this;
        }

        public Builder setCaption(int resId) {
            args.putInt(KEY_CAPTION, resId);
            return this;
        }

        public Builder setTitle(int resId) {
            args.putInt(KEY_TITLE, resId);
            return this;
        }

        public Builder setContent(int resId) {
            args.putInt(KEY_CONTENT, resId);
            return this;
        }

        public Builder setConfirmText(int resId) {
            args.putInt(KEY_CONFIRM, resId);
            return this;
        }

        /**
         * setCtaText, setTurnOffText and setOnConfirmListener are aliases of the setters they
         * call.
         */
        public Builder setCtaText(int resId) {
            return setConfirmText(resId);
        }

        public Builder setDismissText(int resId) {
            args.putInt(KEY_DISMISS, resId);
            return this;
        }

        public Builder setTurnOffText(int resId) {
            return setDismissText(resId);
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setOnConfirmListener(ConfirmListener listener) {
            return setConfirmListener(listener);
        }

        public Builder setOnTurnOffListener(TurnOffListener listener) {
            this.turnOffListener = listener;
            return this;
        }

        /**
         * Texts go into the arguments and are restored with the fragment. The listeners are
         * assigned as plain fields, which is why they are set before show.
         */
        public MyLookPromptDialog show(FragmentManager fragmentManager) {
            MyLookPromptDialog dialog = new MyLookPromptDialog();
            dialog.setArguments(args);
            dialog.mConfirmListener = confirmListener;
            dialog.mTurnOffListener = turnOffListener;
            dialog.show(fragmentManager, TAG);
            return dialog;
        }
    }
}
