// Stand-in for AndroidX ItemTouchHelper (not served here): long-press drag of an item along the list of the
// RecyclerView stand-in; the dragged view follows the finger and passing a neighbour's middle asks Callback.onMove.
// No swiping.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A drag starts only by long press on an item with drag flags set. It moves the item view by
 * translation and tests only the adjacent position as a drop target. Unlike AndroidX, there is no
 * swiping, no auto-scroll near the edges, no canDropOver or onMoved call and no change of
 * elevation.
 */
public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private RecyclerView.ViewHolder mPressed;
    private float mDownX;
    private float mDownY;
    private final Runnable mLongPress = this::startDrag;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) mRecyclerView.removeOnItemTouchListener(this);
        mRecyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnItemTouchListener(this);
    }

    private boolean vertical() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        return lm == null || lm.isVertical();
    }

    private RecyclerView.ViewHolder holderUnder(float x, float y) {
        float cx = x + mRecyclerView.getScrollX();
        float cy = y + mRecyclerView.getScrollY();
        for (int n = mRecyclerView.getChildCount() - 1; n >= 0; n--) {
            View child = mRecyclerView.getChildAt(n);
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                return mRecyclerView.getChildViewHolder(child);
            }
        }
        return null;
    }

    /**
     * Long-press drag cannot be turned off here, as Callback has no isLongPressDragEnabled, which
     * in AndroidX can return false to disable it.
     */
    private void startDrag() {
        RecyclerView.ViewHolder holder = mPressed;
        mPressed = null;
        if (holder == null) return;
        int flags = mCallback.getMovementFlags(mRecyclerView, holder);
        if (((flags >> (ACTION_STATE_DRAG * 8)) & 0xff) == 0) return;
        mSelected = holder;
        mCallback.onSelectedChanged(holder, ACTION_STATE_DRAG);
        if (mRecyclerView.getParent() != null) mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void cancelPress() {
        if (mPressed != null) mRecyclerView.removeCallbacks(mLongPress);
        mPressed = null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelPress();
                mDownX = e.getX();
                mDownY = e.getY();
                mPressed = holderUnder(mDownX, mDownY);
                if (mPressed != null) rv.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null) return true;
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) cancelPress();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                if (mSelected != null) endDrag();
                return false;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) return;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSelected(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
    }

    private void moveSelected(MotionEvent e) {
        boolean vertical = vertical();
        View view = mSelected.itemView;
        float shift = vertical ? e.getY() - mDownY : e.getX() - mDownX;
        int from = mSelected.getAdapterPosition();
        int to = from + (shift > 0 ? 1 : -1);
        // Only the neighbour one position away is checked, so a fast finger moves the item by at
        // most one step per move event, whereas AndroidX picks among all items the dragged view
        // overlaps.
        RecyclerView.ViewHolder target = shift == 0 ? null : mRecyclerView.findViewHolderForAdapterPosition(to);
        if (target != null) {
            View tv = target.itemView;
            float middle = vertical ? (tv.getTop() + tv.getBottom()) / 2f : (tv.getLeft() + tv.getRight()) / 2f;
            float dragged = (vertical ? (view.getTop() + view.getBottom()) / 2f : (view.getLeft() + view.getRight()) / 2f) + shift;
            if ((shift > 0 ? dragged > middle : dragged < middle) && mCallback.onMove(mRecyclerView, mSelected, target)) {
                // The holders stay in place and are bound again, so the dragged item is now shown by the target's
                // holder: carry the drag over to it, keeping the finger's offset from the item.
                float moved = vertical ? tv.getTop() - view.getTop() : tv.getLeft() - view.getLeft();
                setShift(view, 0);
                mCallback.clearView(mRecyclerView, mSelected);
                if (vertical) mDownY += moved; else mDownX += moved;
                shift -= moved;
                mSelected = mRecyclerView.findViewHolderForAdapterPosition(to);
                mCallback.onSelectedChanged(mSelected, ACTION_STATE_DRAG);
                view = mSelected.itemView;
            }
        }
        setShift(view, shift);
    }

    private void setShift(View view, float shift) {
        if (vertical()) view.setTranslationY(shift); else view.setTranslationX(shift);
    }

    private void endDrag() {
        RecyclerView.ViewHolder selected = mSelected;
        mSelected = null;
        setShift(selected.itemView, 0);
        mCallback.clearView(mRecyclerView, selected);
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract static class Callback {
        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /**
         * This is empty here. AndroidX's default resets the view's translation and elevation; in
         * this stub endDrag resets only the translation itself.
         */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }
    }
}
