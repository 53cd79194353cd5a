/*
 * Shows a popup with one text view that states a savings amount. The constructor inflates the
 * layout, sizes the window to its content, and finds the text view once. setSaveText then fills
 * that view from a format string resource, so callers construct the window first and set the text
 * afterwards.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class SubscribeSavePopupWindow extends PopupWindow {

    private Context context;

    private TextView saveTextView;

    private View contentView;

    public SubscribeSavePopupWindow(Context context) {
        super(context);
        this.context = context;

        contentView =
                LayoutInflater.from(context).inflate(R.layout.subscribe_save_popup_window_layout, null);
        // The inflated root is given full-width, wrap-height params. The window's own size is set
        // separately just below.
        contentView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.main_tips_pop_anim);
        // The ColorDrawable has alpha 0, so only the inflated layout is visible and no window
        // background shows.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The lookup happens only once, here. If the layout has no such id, the field stays null
        // and setSaveText does nothing.
        saveTextView = contentView.findViewById(R.id.subscribe_month_save_tv);

    }

    public void setSaveText(String saveText){
        // Null or empty text is ignored and the view keeps its current text. For example, "20%" is
        // passed as the single format argument to the subscription_save string.
        if (saveTextView != null && !TextUtils.isEmpty(saveText)){
            saveTextView.setText(String.format(context.getResources()
                    .getString(R.string.subscription_save),saveText));
        }
    }
}
