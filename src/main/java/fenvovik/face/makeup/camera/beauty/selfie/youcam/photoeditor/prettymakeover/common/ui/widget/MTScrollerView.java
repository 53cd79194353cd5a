/*
 * Passes two things from a ScrollView to one listener: each scroll position change, and changes in
 * the first child's laid-out height, checked after every layout pass. The last reported height is
 * kept so that repeated layouts at the same height stay silent.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when the user scrolls it and when the height of its content
 * (its single child) changes, for example once the content is first laid out.
 */
public class MTScrollerView extends ScrollView {

    public interface OnScrolledListener {
        void onScrolled(int scrollX, int scrollY);

        void onContentHeightChanged(int contentHeight);
    }

    private OnScrolledListener mOnScrolledListener;
    /**
     * -1 means no height has been reported yet, so the first layout reports any height, even 0.
     */
    private int mContentHeight = -1;

    public MTScrollerView(Context context) {
        super(context);
    }

    public MTScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        mOnScrolledListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the base class has moved, with the new offsets; the old ones are not passed
        // on.
        if (mOnScrolledListener != null) {
            mOnScrolledListener.onScrolled(l, t);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int contentHeight = content.getHeight();
        // Only real changes are reported: layouts giving 1200, 1200 and 1500 px call the listener
        // twice. A listener set later does not hear the height already stored.
        if (contentHeight != mContentHeight) {
            mContentHeight = contentHeight;
            if (mOnScrolledListener != null) {
                mOnScrolledListener.onContentHeightChanged(contentHeight);
            }
        }
    }
}
