/*
 * Shows a dialog with an untitled, transparent window, a message and a button that runs its two
 * optional listeners and then dismisses. The message can be set before or after the dialog is
 * created.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * "No face found" dialog with a message and one button. The button closes the dialog after its
 * listener has run.
 */
public class NoFaceDialog extends Dialog implements View.OnClickListener {

    public interface OnGotItClickListener {
        void onGotItClick(View v);
    }

    private TextView mMessageView;
    private CharSequence mMessage;
    private View.OnClickListener mButtonClickListener;
    private OnGotItClickListener mGotItClickListener;

    public NoFaceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_face);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mMessageView = findViewById(R.id.tv_no_face_message);
        // A message set before onCreate is stored and applied here, because the text view does not
        // exist until the content is set.
        if (mMessage != null) {
            mMessageView.setText(mMessage);
        }
        findViewById(R.id.btn_no_face_got_it).setOnClickListener(this);
    }

    /**
     * After creation the text view is updated at once; before it, only the stored value changes.
     */
    public void setMessage(CharSequence message) {
        this.mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.mButtonClickListener = listener;
    }

    public void setOnGotItClickListener(OnGotItClickListener listener) {
        this.mGotItClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The plain click listener runs first, then the got-it listener, and the dialog closes
        // after both.
        if (mButtonClickListener != null) {
            mButtonClickListener.onClick(v);
        }
        if (mGotItClickListener != null) {
            mGotItClickListener.onGotItClick(v);
        }
        dismiss();
    }
}
