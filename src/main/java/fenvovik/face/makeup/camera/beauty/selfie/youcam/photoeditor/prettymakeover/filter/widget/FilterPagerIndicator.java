package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The preview pager of a filter pack with a row of dots under it; the dot of the page shown is
 * filled. The listener hears each page selected.
 */
public class FilterPagerIndicator extends LinearLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private OnPageSelectedListener listener;

    public FilterPagerIndicator(Context context) {
        this(context, null);
    }

    public FilterPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        int padding = dp(8);
        dots.setPadding(0, padding, 0, padding);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        dots.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        dots.setVisibility(count > 1 ? VISIBLE : GONE);
        selectDot(viewPager.getCurrentItem());
        if (listener != null && count > 0) {
            listener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void selectDot(int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == index ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
