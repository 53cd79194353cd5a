package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * A small bubble shown over a button: the compare tip, the undo/redo tips or the reset tip. It
 * closes on a touch outside.
 */
public class TipsPopupWindow extends PopupWindow {

    public static final int TYPE_COMPARE = 0;
    public static final int TYPE_UNDO_REDO = 1;
    public static final int TYPE_RESET = 2;

    private final Activity mActivity;
    private final int mType;
    private final TextView mTextView;

    public TipsPopupWindow(Activity activity, int type) {
        super(activity);
        this.mActivity = activity;
        this.mType = type;
        mTextView = new TextView(activity);
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 8);
        mTextView.setPadding(pad, pad, pad, pad);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundResource(R.drawable.bg_edit_tips);
        mTextView.setText(textFor(0));
        // Measured (getPopupHeight) before it is shown: a later setText relayouts against these.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
    }

    private int textFor(int which) {
        switch (mType) {
            case TYPE_UNDO_REDO:
                return which == 0 ? R.string.edit_tip_undo : R.string.edit_tip_redo;
            case TYPE_RESET:
                return R.string.edit_tip_reset;
            case TYPE_COMPARE:
            default:
                return R.string.edit_tip_compare;
        }
    }

    /** Height of the bubble once measured, so callers can place it above an anchor. */
    public int getPopupHeight() {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredHeight();
    }

    /**
     * Shows the bubble at (x, y) in the window of parent. which picks the text of a two-text kind
     * (0 undo, 1 redo).
     */
    public void showTips(View parent, int gravity, int x, int y, int which) {
        if (mActivity.isFinishing() || parent.getWindowToken() == null) {
            return;
        }
        mTextView.setText(textFor(which));
        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            showAtLocation(parent, gravity, x, y);
        }
    }
}
