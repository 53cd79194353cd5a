// Stand-in for AndroidX DrawerLayout (not served here): the child without layout_gravity fills the layout; a child
// with layout_gravity start/left or end/right is a drawer that sits off screen until opened (openDrawer), and closes on closeDrawers() or
// a tap beside it. Listener callbacks: a = onDrawerOpened, b = onDrawerClosed.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        /** onDrawerOpened */
        void a(View drawerView);

        /** onDrawerClosed */
        void b(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) { super(width, height); }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) gravity = ((LayoutParams) source).gravity;
        }
    }

    private DrawerListener mListener;
    private boolean mTapOutside;

    public DrawerLayout(Context context) { this(context, null); }

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawerListener(DrawerListener listener) { mListener = listener; }

    private int absGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int g = absGravity(((LayoutParams) child.getLayoutParams()).gravity);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int want = absGravity(gravity);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child) && absGravity(((LayoutParams) child.getLayoutParams()).gravity) == want) return child;
        }
        return null;
    }

    public boolean isDrawerOpen(int gravity) {
        View d = findDrawer(gravity);
        return d != null && ((LayoutParams) d.getLayoutParams()).onScreen == 1f;
    }

    /**
     * The drawer jumps open at once, and in this one call the listener hears settling, slide 1,
     * opened and idle. AndroidX animates the slide, so isDrawerOpen turns true only after it ends.
     */
    public void openDrawer(int gravity) {
        View d = findDrawer(gravity);
        if (d == null) throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        move(d, 1f);
    }

    public void closeDrawers() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child)) move(child, 0f);
        }
    }

    private void move(View drawer, float to) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.onScreen == to) return;
        if (mListener != null) mListener.onDrawerStateChanged(STATE_SETTLING);
        lp.onScreen = to;
        if (mListener != null) {
            mListener.onDrawerSlide(drawer, to);
            if (to == 1f) mListener.a(drawer); else mListener.b(drawer);
            mListener.onDrawerStateChanged(STATE_IDLE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure mode is taken as exact here; AndroidX throws IllegalArgumentException unless
        // both specs are EXACTLY.
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int ws = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width);
            int hs = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (!isDrawer(child)) {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + cw, lp.topMargin + ch);
            } else if (absGravity(lp.gravity) == Gravity.LEFT) {
                int left = -cw + (int) (cw * lp.onScreen);
                child.layout(left, lp.topMargin, left + cw, lp.topMargin + ch);
            } else {
                int left = width - (int) (cw * lp.onScreen);
                child.layout(left, lp.topMargin, left + cw, lp.topMargin + ch);
            }
        }
    }

    private View openDrawerUnder(float x, float y) {
        Rect r = new Rect();
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0f) {
                child.getHitRect(r);
                return r.contains((int) x, (int) y) ? child : null;
            }
        }
        return this;
    }

    /**
     * Only taps are handled: unlike AndroidX, no edge swipe opens a drawer and no drag moves one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a touch beside an open drawer closes it instead of reaching the content
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View hit = openDrawerUnder(ev.getX(), ev.getY());
            mTapOutside = hit == null;
        }
        return mTapOutside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTapOutside && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mTapOutside = false;
            closeDrawers();
        }
        return mTapOutside || super.onTouchEvent(ev);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(p); }

    @Override
    protected LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }
}
