// Stand-in for AndroidX RecyclerView (not served here): a ViewGroup that makes and binds one holder per adapter item,
// lays them out through its LayoutManager (linear or grid), applies ItemDecorations, scrolls along the layout's
// orientation (touch drag, scrollBy, scrollToPosition, a child asking to be shown) and reports to OnScrollListeners; an OnItemTouchListener
// (ItemTouchHelper) can take a gesture over. Holders are not recycled.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one holder per adapter item attached at all times, so child order matches adapter
 * positions, and keeps the scroll position in mOffset, applied through View.scrollTo; AndroidX
 * attaches only the views in sight and recycles the rest.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveItemTouch;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mOffset;
    private float mLastTouch;
    private float mDownTouch;
    private final int mTouchSlop;
    private final Rect mTmpRect = new Rect();

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override public void onChanged() { rebuild(); }
        // Range changes are rebound at once here, while AndroidX only records them and rebinds
        // during its next layout pass.
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { rebind(positionStart, itemCount); }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- setup ----
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        mHolders.clear();
        removeAllViews();
        rebuild();
    }

    public Adapter getAdapter() { return mAdapter; }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        mOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() { return mLayout; }

    /**
     * The flag is ignored here; AndroidX keeps it, and when it is set, adapter updates can avoid
     * requesting a layout of the RecyclerView itself.
     */
    public void setHasFixedSize(boolean hasFixedSize) { }

    /** Items change without animation here. */
    public void setItemAnimator(ItemAnimator animator) { }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) { mScrollListeners.add(listener); }

    // ---- holders ----
    @SuppressWarnings("unchecked")
    void rebuild() {
        if (mAdapter == null) {
            for (ViewHolder h : mHolders) removeView(h.itemView);
            mHolders.clear();
            requestLayout();
            return;
        }
        int count = mAdapter.getItemCount();
        // old holders by view type, to be bound again
        SparseArray<List<ViewHolder>> spare = new SparseArray<>();
        for (ViewHolder h : mHolders) {
            List<ViewHolder> l = spare.get(h.mItemViewType);
            if (l == null) spare.put(h.mItemViewType, l = new ArrayList<>());
            l.add(h);
        }
        List<ViewHolder> next = new ArrayList<>(count);
        for (int pos = 0; pos < count; pos++) {
            int type = mAdapter.getItemViewType(pos);
            List<ViewHolder> l = spare.get(type);
            ViewHolder h = l != null && !l.isEmpty() ? l.remove(0) : null;
            if (h == null) {
                h = mAdapter.onCreateViewHolder(this, type);
                h.mItemViewType = type;
            }
            h.mPosition = pos;
            next.add(h);
        }
        for (int n = 0; n < spare.size(); n++) {
            for (ViewHolder h : spare.valueAt(n)) {
                removeView(h.itemView);
                h.mPosition = NO_POSITION;
            }
        }
        mHolders.clear();
        mHolders.addAll(next);
        for (int pos = 0; pos < next.size(); pos++) {
            ViewHolder h = next.get(pos);
            if (h.itemView.getParent() != this) {
                if (h.itemView.getParent() != null) ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
                addView(h.itemView);
            }
            mAdapter.onBindViewHolder(h, pos);
        }
        requestLayout();
        invalidate();
    }

    void rebind(int start, int count) {
        if (mAdapter == null) return;
        for (int pos = start; pos < start + count && pos < mHolders.size(); pos++) {
            mAdapter.onBindViewHolder(mHolders.get(pos), pos);
        }
        invalidate();
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : mHolders) if (h.itemView == child) return h;
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h != null ? h.mPosition : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    View viewAt(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position).itemView : null;
    }

    int holderCount() { return mHolders.size(); }

    // ---- layout ----
    private boolean vertical() { return mLayout == null || mLayout.isVertical(); }

    void getDecoratedInsets(View child, Rect out) {
        out.setEmpty();
        Rect r = new Rect();
        for (ItemDecoration d : mDecorations) {
            r.setEmpty();
            // The State is passed as null here, while AndroidX always gives decorations a non-null
            // State, so a decoration that reads it fails in this stub.
            d.getItemOffsets(r, child, this, null);
            out.left += r.left;
            out.top += r.top;
            out.right += r.right;
            out.bottom += r.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // like RecyclerView's layout pass, a new item count is picked up even when it was not notified
        if (mAdapter != null && mAdapter.getItemCount() != mHolders.size()) rebuild();
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mLayout.measure(this, widthSpec, heightSpec);
    }

    void setMeasured(int w, int h) { setMeasuredDimension(w, h); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            mLayout.layout(this, r - l, b - t);
            clampOffset();
        }
    }

    private int maxOffset() {
        if (mLayout == null) return 0;
        int content = mLayout.mContentExtent;
        int view = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, content - view);
    }

    private void clampOffset() {
        int o = Math.max(0, Math.min(mOffset, maxOffset()));
        if (o != mOffset) {
            mOffset = o;
            applyOffset();
        } else {
            applyOffset();
        }
    }

    private void applyOffset() {
        if (vertical()) super.scrollTo(0, mOffset); else super.scrollTo(mOffset, 0);
    }

    // ---- scrolling ----
    @Override
    public void scrollBy(int x, int y) {
        int before = mOffset;
        mOffset += vertical() ? y : x;
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        applyOffset();
        int d = mOffset - before;
        if (d != 0) dispatchScrolled(vertical() ? 0 : d, vertical() ? d : 0);
    }

    /** As RecyclerView's layout manager does: a child asking to be on screen is scrolled to. */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int start = (vertical() ? child.getTop() + rect.top : child.getLeft() + rect.left) - mOffset;
        int end = start + (vertical() ? rect.height() : rect.width());
        int d = start < 0 ? start : Math.max(0, Math.min(end - (vertical() ? getHeight() : getWidth()), start));
        scrollBy(vertical() ? 0 : d, vertical() ? d : 0);
        return d != 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        // like RecyclerView, absolute scrolling is not supported; the offset moves through scrollBy
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) mLayout.scrollToPosition(position);
    }

    void scrollToOffsetOf(int position, int extraOffset) {
        View v = viewAt(position);
        if (v == null) return;
        if (getWidth() == 0 && getHeight() == 0) {
            // not laid out yet: apply after the first layout
            post(() -> scrollToOffsetOf(position, extraOffset));
            return;
        }
        int target = (vertical() ? v.getTop() - getPaddingTop() : v.getLeft() - getPaddingLeft()) - extraOffset;
        scrollBy(vertical() ? 0 : target - mOffset, vertical() ? target - mOffset : 0);
    }

    int offset() { return mOffset; }

    void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && (direction < 0 ? mOffset > 0 : mOffset < maxOffset());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && (direction < 0 ? mOffset > 0 : mOffset < maxOffset());
    }

    private float coord(MotionEvent e) { return vertical() ? e.getY() : e.getX(); }

    /** A horizontal LinearLayoutManager whose a() (canScrollHorizontally) says no is not dragged. */
    private boolean dragAllowed() {
        return vertical() || !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).a();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) { mItemTouchListeners.add(listener); }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.remove(listener);
        if (mActiveItemTouch == listener) mActiveItemTouch = null;
    }

    /** Like RecyclerView: a listener that intercepts gets the rest of the gesture. */
    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveItemTouch != null) {
            mActiveItemTouch.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mActiveItemTouch = null;
            return true;
        }
        for (OnItemTouchListener l : new ArrayList<>(mItemTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                mActiveItemTouch = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = coord(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (maxOffset() > 0 && dragAllowed() && Math.abs(coord(e) - mDownTouch) > mTouchSlop) {
                    mLastTouch = coord(e);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = coord(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (mScrollState != SCROLL_STATE_DRAGGING && dragAllowed() && Math.abs(coord(e) - mDownTouch) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int d = (int) (mLastTouch - coord(e));
                    mLastTouch = coord(e);
                    scrollBy(vertical() ? 0 : d, vertical() ? d : 0);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops the scroll at once here; AndroidX measures the velocity
                // and may fling, passing through SCROLL_STATE_SETTLING.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
        return false;
    }

    // ---- drawing ----
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The State is null here too, and AndroidX also calls each decoration's onDrawOver after
        // the children are drawn, which this stub never does.
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, null);
    }

    // ---- nested types ----
    public static class State { }

    public abstract static class AdapterDataObserver {
        public void onChanged() { }
        /**
         * This falls back to onChanged here, so an observer without this override rebuilds
         * everything on a range change; in AndroidX the default does nothing.
         */
        public void onItemRangeChanged(int positionStart, int itemCount) { onChanged(); }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) { return 0; }

        /**
         * Duplicates are accepted here; AndroidX throws IllegalStateException for an observer that
         * is already registered and, on unregister, for one that is not.
         */
        public void registerAdapterDataObserver(AdapterDataObserver observer) { mObservers.add(observer); }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) { mObservers.remove(observer); }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) { notifyItemRangeChanged(position, 1); }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeChanged(positionStart, itemCount);
        }

        /**
         * Inserts, removes and moves all become a full rebuild here; AndroidX reports them to
         * AdapterDataObserver as range events and animates them by default.
         */
        public final void notifyItemInserted(int position) { notifyDataSetChanged(); }

        public final void notifyItemRemoved(int position) { notifyDataSetChanged(); }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) { notifyDataSetChanged(); }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) { notifyDataSetChanged(); }

        public final void notifyItemMoved(int fromPosition, int toPosition) { notifyDataSetChanged(); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() { return mPosition; }

        /** The holder's position in the adapter. */
        public final int getPosition() { return mPosition; }

        /** Holders are never recycled here. */
        public final void setIsRecyclable(boolean recyclable) { }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
    }

    /** Shrunk name of OnScrollListener: a = onScrollStateChanged. */
    public abstract static class s extends OnScrollListener {
        public void a(RecyclerView recyclerView, int newState) { }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) { a(recyclerView, newState); }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) { }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { }
    }

    public abstract static class ItemAnimator { }

    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) { mTargetPosition = targetPosition; }

        public int getTargetPosition() { return mTargetPosition; }

        public abstract android.graphics.PointF computeScrollVectorForPosition(int targetPosition);

        /** How the target lines up: -1 start, 1 end, 0 nearest. */
        abstract int snapPreference();
    }

    /**
     * Lays the holders' views out one after another along its orientation; subclasses set how many go across.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mContentExtent;

        abstract boolean isVertical();

        /** Items side by side across the orientation. */
        int spanCount() { return 1; }

        public int getItemCount() {
            return mRecyclerView != null && mRecyclerView.mAdapter != null ? mRecyclerView.mAdapter.getItemCount() : 0;
        }

        /**
         * This finds any item here, since every holder is attached; AndroidX returns only views
         * that are currently laid out.
         */
        public View findViewByPosition(int position) { return mRecyclerView != null ? mRecyclerView.viewAt(position) : null; }

        /**
         * The base class scrolls here; AndroidX's base LayoutManager does nothing on
         * scrollToPosition and leaves it to subclasses such as LinearLayoutManager.
         */
        public void scrollToPosition(int position) {
            if (mRecyclerView != null) mRecyclerView.scrollToOffsetOf(position, 0);
        }

        /**
         * This jumps without animation; AndroidX's base class only logs an error here, and its
         * subclasses animate through a SmoothScroller.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.scrollToOffsetOf(position, 0);
        }

        /**
         * The move is instant, SETTLING and IDLE are reported back to back, and
         * computeScrollVectorForPosition is never called; AndroidX animates the scroller over
         * several frames.
         */
        public void startSmoothScroll(SmoothScroller scroller) {
            if (mRecyclerView == null) return;
            int pos = scroller.getTargetPosition();
            View v = mRecyclerView.viewAt(pos);
            if (v == null) return;
            int pref = scroller.snapPreference();
            RecyclerView rv = mRecyclerView;
            rv.setScrollState(SCROLL_STATE_SETTLING);
            if (pref == 1) {
                int size = isVertical() ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
                int itemSize = isVertical() ? v.getHeight() : v.getWidth();
                rv.scrollToOffsetOf(pos, size - itemSize);
            } else {
                rv.scrollToOffsetOf(pos, 0);
            }
            rv.setScrollState(SCROLL_STATE_IDLE);
        }

        void measure(RecyclerView rv, int widthSpec, int heightSpec) {
            int span = Math.max(1, spanCount());
            boolean vertical = isVertical();
            int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
            int wSize = MeasureSpec.getSize(widthSpec), hSize = MeasureSpec.getSize(heightSpec);
            int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = rv.getPaddingTop() + rv.getPaddingBottom();
            int acrossAvail = vertical ? (wMode == MeasureSpec.UNSPECIFIED ? -1 : wSize - padW) : (hMode == MeasureSpec.UNSPECIFIED ? -1 : hSize - padH);
            int cell = acrossAvail >= 0 ? acrossAvail / span : -1;
            Rect ins = rv.mTmpRect;
            int along = 0, across = 0, lineAlong = 0, col = 0;
            for (int n = 0; n < rv.holderCount(); n++) {
                View child = rv.viewAt(n);
                if (child.getVisibility() == GONE) continue;
                rv.getDecoratedInsets(child, ins);
                LayoutParams lp = child.getLayoutParams();
                int insW = ins.left + ins.right, insH = ins.top + ins.bottom;
                int cws, chs;
                if (vertical) {
                    int avail = span > 1 ? cell : acrossAvail;
                    cws = childSpec(avail, insW, lp.width, span > 1);
                    chs = childSpec(-1, insH, lp.height, false);
                } else {
                    int avail = span > 1 ? cell : acrossAvail;
                    cws = childSpec(-1, insW, lp.width, false);
                    chs = childSpec(avail, insH, lp.height, span > 1);
                }
                child.measure(cws, chs);
                int a = (vertical ? child.getMeasuredHeight() + insH : child.getMeasuredWidth() + insW);
                int c = (vertical ? child.getMeasuredWidth() + insW : child.getMeasuredHeight() + insH);
                lineAlong = Math.max(lineAlong, a);
                across = Math.max(across, span > 1 && cell >= 0 ? cell * span : c * (span > 1 ? span : 1));
                if (++col >= span) {
                    along += lineAlong;
                    lineAlong = 0;
                    col = 0;
                }
            }
            along += lineAlong;
            mContentExtent = along;
            int w, h;
            if (vertical) {
                w = resolve(wMode, wSize, across + padW);
                h = resolve(hMode, hSize, along + padH);
            } else {
                w = resolve(wMode, wSize, along + padW);
                h = resolve(hMode, hSize, across + padH);
            }
            rv.setMeasured(w, h);
        }

        private static int resolve(int mode, int size, int wanted) {
            if (mode == MeasureSpec.EXACTLY) return size;
            if (mode == MeasureSpec.AT_MOST) return Math.min(size, wanted);
            return wanted;
        }

        private static int childSpec(int avail, int inset, int lpSize, boolean fill) {
            if (lpSize >= 0) return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
            if (avail < 0) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int size = Math.max(0, avail - inset);
            if (lpSize == LayoutParams.MATCH_PARENT || fill) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        void layout(RecyclerView rv, int width, int height) {
            int span = Math.max(1, spanCount());
            boolean vertical = isVertical();
            int across = vertical ? width - rv.getPaddingLeft() - rv.getPaddingRight() : height - rv.getPaddingTop() - rv.getPaddingBottom();
            int cell = across / span;
            Rect ins = rv.mTmpRect;
            int along = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int lineAlong = 0, col = 0;
            for (int n = 0; n < rv.holderCount(); n++) {
                View child = rv.viewAt(n);
                if (child.getVisibility() == GONE) continue;
                rv.getDecoratedInsets(child, ins);
                int l, t;
                if (vertical) {
                    l = rv.getPaddingLeft() + col * cell + ins.left;
                    t = along + ins.top;
                    lineAlong = Math.max(lineAlong, child.getMeasuredHeight() + ins.top + ins.bottom);
                } else {
                    l = along + ins.left;
                    t = rv.getPaddingTop() + col * cell + ins.top;
                    lineAlong = Math.max(lineAlong, child.getMeasuredWidth() + ins.left + ins.right);
                }
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
                if (++col >= span) {
                    along += lineAlong;
                    lineAlong = 0;
                    col = 0;
                }
            }
            along += lineAlong;
            mContentExtent = along - (vertical ? rv.getPaddingTop() : rv.getPaddingLeft());
        }

        boolean isVisible(View v, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (v == null || rv == null) return false;
            boolean vertical = isVertical();
            int start = rv.offset() + (vertical ? rv.getPaddingTop() : rv.getPaddingLeft());
            int end = rv.offset() + (vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight());
            int a = vertical ? v.getTop() : v.getLeft();
            int b = vertical ? v.getBottom() : v.getRight();
            return completely ? a >= start && b <= end && b > a : b > start && a < end;
        }

        int findVisible(boolean first, boolean completely) {
            if (mRecyclerView == null) return NO_POSITION;
            int count = mRecyclerView.holderCount();
            if (first) {
                for (int n = 0; n < count; n++) if (isVisible(mRecyclerView.viewAt(n), completely)) return n;
            } else {
                for (int n = count - 1; n >= 0; n--) if (isVisible(mRecyclerView.viewAt(n), completely)) return n;
            }
            return NO_POSITION;
        }
    }
}
