/*
 * Shows a borderless, full-width, centered dialog with one body text and a single button that
 * closes it. Callers get a Builder from builder(context), set the text from a string resource, and
 * call show. The builder creates the fragment, puts the text in its arguments bundle and adds it
 * to the given FragmentManager. onCreate reads the text back from the arguments, so it is restored
 * when the framework recreates the fragment, and onCreateView places it in the inflated layout.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class HighFivesDialog extends DialogFragment implements View.OnClickListener {
    private String body;
    private TextView bodyView;
    private TextView gotItButton;
    private static final String TAG = "HighFivesDialog";
    private static final String BODY_TAG_KEY = "body_tag";

    /**
     * Runs from onCreateView, after onCreate has copied body out of the arguments.
     */
    private void initViews(View contentView) {
        bodyView = (TextView) contentView.findViewById(R.id.high_fives_dialog_body);
        bodyView.setText(body);
        gotItButton = (TextView) contentView.findViewById(R.id.high_fives_dialog_got_it_btn);
        gotItButton.setOnClickListener(this);
    }

    /**
     * Passes the text in the arguments bundle rather than a plain field so the framework restores
     * it on recreation; it must run before the fragment is added to a manager.
     */
    void applyBuilder(Builder builder) {
        Bundle args = new Bundle();
        args.putString(BODY_TAG_KEY, builder.body);
        setArguments(args);
    }

    @Override
    public void onClick(View v) {
        // The state-loss variant lets the tap dismiss the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            body = getArguments().getString(BODY_TAG_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_fragment_high_fives_layout, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and stretches the window to full width, centers it, and swaps the
        // default window background for a transparent one so only the inflated layout shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Mark the dialog as shown before committing, as the superclass would
        try {
            // The fields are looked up on the direct superclass of the runtime class; if either is
            // missing, the exception is printed and the transaction below is still committed.
            Field dismissed = this.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shown = this.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Uses a plain commit, so show must be called before the host saves its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        String body;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string at once, so the context is only used here; without this call body
         * stays null and the dialog shows no text.
         */
        public Builder setBodyRes(int textRes) {
            this.body = context.getResources().getString(textRes);
            return this;
        }

        /**
         * Each call builds a new instance under the same TAG, so repeated calls add more than one
         * dialog.
         */
        public void show(FragmentManager manager) {
            HighFivesDialog dialog = new HighFivesDialog();
            dialog.applyBuilder(this);
            dialog.show(manager, HighFivesDialog.TAG);
        }
    }
}
