// Stand-in for AndroidX LinearLayoutManager (not served here): items in one row or column of the RecyclerView
// stand-in. Shrunk names as the callers use them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    @Override
    boolean isVertical() { return mOrientation == VERTICAL; }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getOrientation() { return mOrientation; }

    /** canScrollHorizontally: whether the user may drag a horizontal list (subclasses can refuse). */
    public boolean a() { return mOrientation == HORIZONTAL; }

    public int findFirstVisibleItemPosition() { return findVisible(true, false); }

    public int findLastVisibleItemPosition() { return findVisible(false, false); }

    public int findFirstCompletelyVisibleItemPosition() { return findVisible(true, true); }

    public int findLastCompletelyVisibleItemPosition() { return findVisible(false, true); }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        int first = findFirstVisibleItemPosition();
        int direction = targetPosition < (first == RecyclerView.NO_POSITION ? 0 : first) ? -1 : 1;
        return isVertical() ? new PointF(0, direction) : new PointF(direction, 0);
    }
}
