/*
 * A non-focusable tip popup with a transparent background, whose text depends on style, placed
 * just above an anchor view once the anchor has been laid out. show builds it and posts the
 * placement to the anchor's message queue. dismiss sets a flag, so a placement still pending is
 * dropped when dismiss comes first.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.library.common.util.Logger;
import com.meitu.library.util.display.DisplayUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * 浮层tip
 */
public class FilterMorePopWindow extends PopupWindow {

    /**
     * Only STYLE_NEW_FILTERS (2) changes the text. The constructor treats 0, 1 and any other value
     * alike, showing the get-more text.
     */
    public static final int STYLE_DEFAULT     = 0;
    public static final int STYLE_GET_MORE    = 1;
    public static final int STYLE_NEW_FILTERS = 2;

    private static final String TAG = "FilterMorePopWindow";

    private View    mContentView;
    /**
     * Set by dismiss and read by the posted placement in show.
     */
    private boolean mDismissRequested;

    public FilterMorePopWindow(Context context, int style) {

        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_window_filter_more, null);
        TextView infoView = (TextView) mContentView.findViewById(R.id.tv_info);
        if (style == 2) {
            infoView.setText(context.getResources().getString(R.string.filter_new_filters));
        } else {
            infoView.setText(context.getResources().getString(R.string.action_filter_store_get_more));
        }
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.main_tips_pop_anim);

        // A non-null background, together with outside-touchable, lets taps outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(false);
        setOutsideTouchable(true);
    }

    public static FilterMorePopWindow show(View anchorView, int style) {
        final FilterMorePopWindow popWindow = new FilterMorePopWindow(anchorView.getContext(), style);
        // Posting defers placement until the anchor is attached and laid out, so
        // getLocationInWindow returns real coordinates.
        anchorView.post(() -> {
            if (popWindow.mDismissRequested) {
                Logger.debug(TAG, "hasRequestDismiss return...");
                return;
            }
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);

            //计算popview 宽高
            popWindow.mContentView.measure(0, 0);
            // measure(0, 0) passes unspecified specs, so the height is the content's natural size.
            // A zero height means nothing is shown.
            final int contentHeight = popWindow.mContentView.getMeasuredHeight();

            if (contentHeight == 0) {
                Logger.debug(TAG, "showPopupWindow return...");
                return;
            }

            Logger.info(TAG, "showPopupWindow y :" + location[1] + ", contentHeight :" + contentHeight);

            // Placed from the window's top end, 10 dp in, with its bottom 12 dp below the anchor's
            // top. For example, an anchor top of 500 px, content 120 px high and 12 dp of 36 px
            // give y = 416.
            popWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, DisplayUtils.dpToPx(10f),
                    location[1] - contentHeight + DisplayUtils.dpToPx(12f));
        });
        // Returned before it is shown, so callers can dismiss it early.
        return popWindow;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDismissRequested = true;
    }
}
