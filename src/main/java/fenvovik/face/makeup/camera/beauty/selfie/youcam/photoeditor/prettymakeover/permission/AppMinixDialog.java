/*
 * Shows a non-cancelable, full-screen prompt on a transparent background with a message and two
 * buttons, and hands button presses to a listener. The layout and view ids are looked up by
 * resource name in onCreate, and clicks are told apart by comparing against those looked-up ids.
 * The dialog never dismisses itself; the listener receives it and decides what happens. Setters
 * return the dialog for chaining, and the two text setters work only after onCreate has bound the
 * views.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener {

    private AppMinixDialogListener listener;
    private int viewGrantId;
    private int viewLaterId;
    private TextView mTextMessage;
    private Button mGrantButton;

    public AppMinixDialog(Context context) {
        super(context);
    }

    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resources are resolved by name at run time, so the layout must be named appmix_dialog
        // and must hold views with the ids grant_button, later_button and text_message; an unknown
        // name resolves to id 0.
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));
        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id", getContext().getPackageName());
        findViewById(viewGrantId).setOnClickListener(this);
        mGrantButton = (Button) findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);
        mTextMessage = (TextView) findViewById(getContext().getResources().getIdentifier("text_message", "id", getContext().getPackageName()));
        // Back presses and outside taps do not close the dialog, so the user has to pick a button.
        setCancelable(false);
    }

    public AppMinixDialog setTextMessage(String msg) {
        mTextMessage.setText(msg);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String msg) {
        mGrantButton.setText(msg);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Compares against the ids looked up in onCreate; a click on any other view, or with no
        // listener set, does nothing and leaves the dialog open.
        if (v.getId() == viewGrantId) {
            if(listener != null)listener.onGrant(this);
        } else if (v.getId() == viewLaterId) {
            if(listener != null)listener.onLater(this);
        }
    }

    @Override
    public void show() {
        try {
            // Color 0 is fully transparent, so only the layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
        try {
            // Makes the window fill the screen; an exception from either window call is printed
            // and skipped, so the dialog still shows.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
