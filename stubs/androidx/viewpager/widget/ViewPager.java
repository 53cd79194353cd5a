// Stand-in for AndroidX ViewPager (not served here): a ViewGroup that shows the adapter's current page full size,
// keeps its neighbours instantiated, switches with setCurrentItem (smoothly through the Scroller in field "j") or a
// horizontal swipe, and reports to OnPageChangeListeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Places each instantiated page at its offset from the current one, keeps one page alive on each
 * side, and slides between pages with the Scroller in j; unlike AndroidX, the offscreen limit is
 * fixed and there is no page margin or PageTransformer.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    /** Shrunk name of OnPageChangeListener. */
    public interface i extends OnPageChangeListener { }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final List<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mListener;
    private static final int OFFSCREEN_PAGES = 1;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** Scroller of page switches; some callers swap it by reflection under this name. */
    private Scroller j;
    private float mDownX, mLastX;
    private boolean mDragging;
    /** Until the first layout, pages are made in onMeasure, when the pager's place in the hierarchy is known. */
    private boolean mFirstLayout = true;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override public void onChanged() { dataSetChanged(); }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        j = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            if (!mFirstLayout) populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() { return mAdapter; }

    public int getCurrentItem() { return mCurItem; }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        int old = mCurItem;
        boolean changed = item != old;
        mCurItem = item;
        if (mFirstLayout) {
            if (changed) {
                for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
                if (mListener != null) mListener.onPageSelected(item);
            }
            requestLayout();
            return;
        }
        populate();
        int width = getClientWidth();
        // Only a move to a neighbouring page slides here; a jump of two or more pages snaps at
        // once, where AndroidX would scroll smoothly across.
        if (smoothScroll && changed && width > 0 && Math.abs(item - old) == 1) {
            // slide from the old page to the new one
            setScrollState(SCROLL_STATE_SETTLING);
            int startX = getScrollX() + (item - old) * -width;
            scrollTo(startX, 0);
            j.startScroll(startX, 0, -startX, 0);
            postInvalidateOnAnimation();
        } else {
            j.forceFinished(true);
            scrollTo(0, 0);
            dispatchScrolled();
        }
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
            if (mListener != null) mListener.onPageSelected(item);
        }
        requestLayout();
        invalidate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) { mListeners.add(listener); }

    public void setOnPageChangeListener(OnPageChangeListener listener) { mListener = listener; }

    private int getClientWidth() { return getMeasuredWidth() - getPaddingLeft() - getPaddingRight(); }

    private ItemInfo infoFor(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    void populate() {
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - OFFSCREEN_PAGES);
        int end = Math.min(count - 1, mCurItem + OFFSCREEN_PAGES);
        for (int n = mItems.size() - 1; n >= 0; n--) {
            ItemInfo ii = mItems.get(n);
            if (ii.position < start || ii.position > end) {
                mItems.remove(n);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoFor(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoFor(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = false;
        int newCurItem = mCurItem;
        mAdapter.startUpdate(this);
        for (int n = mItems.size() - 1; n >= 0; n--) {
            ItemInfo ii = mItems.get(n);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(n);
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (ii.position == mCurItem) newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
            } else if (newPos != ii.position) {
                if (ii.position == mCurItem) newCurItem = newPos;
                ii.position = newPos;
                needPopulate = true;
            }
        }
        mAdapter.finishUpdate(this);
        if (count > 0 && newCurItem >= count) newCurItem = count - 1;
        if (needPopulate || mItems.isEmpty() || newCurItem != mCurItem) {
            mCurItem = Math.max(0, newCurItem);
            if (!mFirstLayout) populate();
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() != GONE) child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mFirstLayout = false;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii == null) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The current page sits at scroll 0 and a settled pager returns to 0, so getScrollX()
            // is only the drag offset here; in AndroidX pages sit end to end from the first, and
            // getScrollX() is the current index times the page width (item 2 at width 500 gives
            // 1000 there).
            int left = getPaddingLeft() + (ii.position - mCurItem) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    public void computeScroll() {
        if (!j.isFinished() && j.computeScrollOffset()) {
            scrollTo(j.getCurrX(), j.getCurrY());
            dispatchScrolled();
            postInvalidateOnAnimation();
            if (j.isFinished()) setScrollState(SCROLL_STATE_IDLE);
        } else if (mScrollState == SCROLL_STATE_SETTLING && j.isFinished()) {
            scrollTo(0, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void dispatchScrolled() {
        int width = getClientWidth();
        int sx = getScrollX();
        int position = mCurItem;
        float offset = 0f;
        int px = 0;
        if (width > 0 && sx != 0) {
            position = sx < 0 ? mCurItem - 1 : mCurItem;
            px = sx < 0 ? width + sx : sx;
            offset = px / (float) width;
        }
        for (OnPageChangeListener lst : new ArrayList<>(mListeners)) lst.onPageScrolled(position, offset, px);
        if (mListener != null) mListener.onPageScrolled(position, offset, px);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageScrollStateChanged(state);
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    scrollBy((int) (mLastX - ev.getX()), 0);
                    mLastX = ev.getX();
                    dispatchScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int width = getClientWidth();
                    int sx = getScrollX();
                    int target = mCurItem;
                    // A page turns only when dragged past a third of the width, for example more
                    // than 333 px at width 1000; AndroidX also turns the page on a fast fling and
                    // uses a different distance rule.
                    if (width > 0 && Math.abs(sx) > width / 3) target += sx > 0 ? 1 : -1;
                    target = Math.max(0, Math.min(target, mAdapter.getCount() - 1));
                    if (target != mCurItem) {
                        int old = mCurItem;
                        mCurItem = target;
                        populate();
                        requestLayout();
                        scrollTo(sx - (target - old) * width, 0);
                        for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(target);
                        if (mListener != null) mListener.onPageSelected(target);
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    j.startScroll(getScrollX(), 0, -getScrollX(), 0);
                    postInvalidateOnAnimation();
                }
                return true;
        }
        return false;
    }
}
