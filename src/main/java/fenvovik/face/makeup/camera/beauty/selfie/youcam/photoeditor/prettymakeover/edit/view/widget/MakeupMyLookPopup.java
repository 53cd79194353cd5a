/*
 * Shows a tips popup with a transparent background and wrap-content size just above an anchor
 * view. Its close button writes false for the show-tips preference through AppPreferences and then
 * dismisses the popup. showAt measures the popup first so its height can be used to place it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvaria.library.common.util.Logger;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

public class MakeupMyLookPopup extends PopupWindow {

    private static final String TAG = "MakeupMyLookPopupWindow";
    private View contentView;
    private View closeButton;

    public MakeupMyLookPopup(final Context ctx){
        super(ctx);

        contentView = LayoutInflater.from(ctx).inflate(R.layout.makeup_mylook_tips_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = contentView.findViewById(R.id.iv_mylook_left_cancel);
        closeButton.setOnClickListener((view)->{
            AppPreferences.setShowMyLookTips(ctx,false);
            dismiss();
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.main_tips_pop_anim);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAt(View anchor){
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measured without constraints because the popup has not been laid out yet; its height
        // sets the vertical position below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED));
        int contentHeight = anchor.getMeasuredHeight();
        // The guard tests the anchor's measured height, not the popup's; an anchor not yet
        // measured (height 0) means nothing is shown.
        if(contentHeight == 0){
            Logger.warn(TAG, "showPopupWindow return...");
            return;
        }
        Logger.d(TAG, "showPopupWindow y :" + location[1] + ", contentHeight :" + contentHeight);
        // x is a fixed 80 dp from the window's start edge, and y puts the popup's bottom at the
        // anchor's top. Example: anchor top 900 px and popup height 200 px give y 700.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, DensityUtils.dpToPx(80.f), location[1]-contentView.getMeasuredHeight());
    }
}
