/*
 * Each title becomes an equally wide TextView, and the stored text size and typeface style are
 * applied both to existing titles and to titles built later. The selected index and scroll offset
 * are shared by the pager listener, select and dispatchDraw. The text colours change only in
 * select, while the underline follows every scroll frame. setTitleList and setViewPager may be
 * called in either order, because each one reapplies the current selection.
 */
package com.lanvaria.library.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page titles over a ViewPager: the selected title is highlighted and underlined,
 * tapping a title selects its page, and swiping the pager moves the underline.
 */
public class RVPIndicator extends LinearLayout {
    /**
     * Unselected titles are white with partial alpha; the selected title is opaque white.
     */
    private static final int COLOR_NORMAL = 0x99FFFFFF;
    private static final int COLOR_SELECTED = Color.WHITE;

    private final List<String> mTitles = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;
    private int mTypefaceStyle = Typeface.NORMAL;
    private ViewPager mViewPager;
    /**
     * mSelected is the page the underline starts from, and mOffset is the fraction, 0 to 1, of the
     * way toward the next page.
     */
    private int mSelected;
    private float mOffset;

    public RVPIndicator(Context context) {
        this(context, null);
    }

    public RVPIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The default is 15sp converted to pixels, because the text size is stored and applied in
        // pixels.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    /** The title text size in pixels. */
    public int getTextSize() {
        // Rounded because the size is kept as a float after the sp conversion.
        return Math.round(mTextSize);
    }

    /** Sets the title text size in pixels. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /** Typeface style of the titles (Typeface.BOLD, ...). */
    public void setTypeface(int style) {
        mTypefaceStyle = style;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    public void setTitleList(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(mTitles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tv.setTypeface(Typeface.defaultFromStyle(mTypefaceStyle));
            // With a pager, a tap only changes the pager's page, and the highlight follows through
            // onPageSelected; without one, the title is selected directly.
            tv.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                } else {
                    select(index);
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the titles.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Reapplies the current selection to the new children; an index past the new count
        // highlights none.
        select(mSelected);
    }

    /** Follows the pager and selects {@code position}. */
    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                    // pos is the page on the left and positionOffset the fraction toward the next,
                    // so the underline is drawn between the two titles while the colours wait for
                    // onPageSelected.
                    mSelected = pos;
                    mOffset = positionOffset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int pos) {
                    select(pos);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPager.setCurrentItem(position);
        }
        // Runs even when the pager was already on that page, where no onPageSelected would fire.
        select(position);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    private void select(int position) {
        mSelected = position;
        // Reset so the underline sits exactly under the chosen title until the next scroll.
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the underline lies over the titles.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: width 900 with 3 titles gives tabWidth 300 and lineWidth 100; with mSelected 1
        // and mOffset 0.5, left = 300 × 1.5 + 100 = 550, so the line spans 550 to 650.
        float tabWidth = (float) getWidth() / count;
        float lineWidth = tabWidth / 3f;
        float left = tabWidth * (mSelected + mOffset) + (tabWidth - lineWidth) / 2f;
        // Height is 2dp, and never less than 2 pixels.
        float height = Math.max(2f, getResources().getDisplayMetrics().density * 2f);
        canvas.drawRect(left, getHeight() - height, left + lineWidth, getHeight(), mIndicatorPaint);
    }
}
