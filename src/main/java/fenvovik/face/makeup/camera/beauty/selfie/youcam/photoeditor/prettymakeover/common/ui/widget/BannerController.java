/*
 * Drives an endlessly paging advert banner: it loads AdvertManager's visible adverts into a
 * BannerPagerAdapter, starts the ViewPager at the adapter's start position, and mirrors the
 * current page in a row of indicator dots. A Handler posts autoScrollTask to advance one page
 * every SCROLL_INTERVAL while auto scroll is on and no drag is active. scheduleAutoScroll re-arms
 * it whenever scrolling settles. resume and pause switch auto scroll on and off, and refresh
 * rebuilds pager and dots after AdvertManager's list changes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;

public class BannerController {
    private ViewPager viewPager;
    private BannerPagerAdapter pagerAdapter;
    private RecyclerView indicatorView;
    private PointIndicatorAdapter indicatorAdapter;
    private long scrollDelay = 0;
    private boolean autoScrollEnabled = false;
    private static final long SCROLL_INTERVAL = 3000L;
    /**
     * Set when a drag starts and cleared when scrolling settles; while it is set, autoScrollTask
     * does nothing.
     */
    private boolean userDragging = false;

    private List<AdvertBean> adverts = new ArrayList<>();

    /**
     * Advances one page, or jumps to 0 without animation once past the last page. Example: with a
     * count of 1000000, item 999999 wraps to 0. It never re-posts itself; the next run comes only
     * from scheduleAutoScroll.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrollEnabled || userDragging) {
                return;
            }
            int currPage = viewPager.getCurrentItem() + 1;
            boolean smoothScroll = true;
            if (currPage > pagerAdapter.getCount() - 1) {
                currPage = 0;
                smoothScroll = false;
            }
            viewPager.setCurrentItem(currPage, smoothScroll);
        }
    };

    private ViewPager.i pageChangeListener = new ViewPager.i() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        // State 1 marks a user drag. State 0 clears it and, when there is more than one page,
        // moves the pager off either end without animation (last item to 1, item 0 to count - 2),
        // then re-arms auto scroll. After any state change the dot at currentItem % dots is lit.
        // Example: three adverts at item 499999 light dot 1.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                userDragging = true;
            }
            if (state == 0) {
                userDragging = false;

                if (pagerAdapter.getCount() > 1) {
                    if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
                    }
                    scheduleAutoScroll();
                }
            }
            if (indicatorAdapter.getItemCount() > 1) {
                indicatorAdapter.setCurrentIndex(viewPager.getCurrentItem() % indicatorAdapter.getItemCount());
            }
        }
    };

    /**
     * Made with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * builds the controller.
     */
    private Handler handler;

    public BannerController(ViewPager viewPager, BannerPagerAdapter pagerAdapter, RecyclerView indicatorRecyclerView) {
        handler = new Handler();
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
        this.indicatorView = indicatorRecyclerView;
        setupBanner();
    }

    /**
     * Removes any pending tick first, so repeated calls never stack runs. It then posts one tick
     * after SCROLL_INTERVAL, but only when auto scroll is on and AdvertManager has more than one
     * visible advert.
     */
    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        List<AdvertBean> visibleAdverts = AdvertManager.getInstance().getVisibleAdverts();
        scrollDelay = SCROLL_INTERVAL;
        if (!isNullOrEmpty(visibleAdverts) && visibleAdverts.size() > 1 && autoScrollEnabled) {
            handler.postDelayed(autoScrollTask, scrollDelay);
        }
    }

    /**
     * this.adverts keeps AdvertManager's live list, while pagerAdapter copies it into its own
     * storage. The scroller is swapped before the adapter is attached.
     */
    private void setupBanner() {
        // 控制 viewpager 滚动速度的 scroller
        replaceScroller();

        adverts = AdvertManager.getInstance().getVisibleAdverts();
        pagerAdapter.setAdverts(adverts);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.getStartPosition(), false);

        viewPager.addOnPageChangeListener(pageChangeListener);

        indicatorAdapter = new PointIndicatorAdapter();
        indicatorAdapter.setAdverts(adverts);

        indicatorView.setLayoutManager(new LinearLayoutManager(indicatorView.getContext(), RecyclerView.HORIZONTAL, false));
        indicatorView.setAdapter(indicatorAdapter);
    }

    /**
     * Uses reflection to replace the ViewPager field named "j" with a BannerScroller. If the
     * lookup or assignment throws, the stack trace is printed and the pager keeps its own value.
     */
    private void replaceScroller() {
        try {
            final Field mField = ViewPager.class.getDeclaredField("j");
            mField.setAccessible(true);
            final BannerScroller mScroller = new BannerScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads adapter and dots from AdvertManager's current list, jumps to the start position
     * without animation, lights dot 0 and re-arms auto scroll.
     */
    public void refresh() {
        pagerAdapter.setAdverts(AdvertManager.getInstance().getVisibleAdverts());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pagerAdapter.getStartPosition(), false);

        indicatorAdapter.setAdverts(AdvertManager.getInstance().getVisibleAdverts());

        scheduleAutoScroll();
        indicatorAdapter.setCurrentIndex(0);
    }

    /**
     * Both the flag and the removal matter: a tick already posted is dropped, and any run that
     * still occurs returns at the flag check.
     */
    public void pause() {
        autoScrollEnabled = false;
        handler.removeCallbacks(autoScrollTask);
    }

    public void resume() {
        autoScrollEnabled = true;
        scheduleAutoScroll();
    }

    private <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Both startScroll overloads use the field duration (500 ms unless setDuration changes it) and
     * ignore the duration the caller passes. Every page change therefore animates over the same
     * time.
     */
    private static final class BannerScroller extends Scroller {
        private int duration = 500;

        public BannerScroller(Context context) {
            super(context);
        }

        public BannerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Dot strip under the pager. count is 0 for a null, empty or single-advert list, so no dots
     * show; otherwise there is one dot per advert.
     */
    private class PointIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int count;
        private int currentIndex;

        public void setAdverts(List<AdvertBean> ads) {
            if (ads == null || ads.size() == 1) {
                count = 0;
            } else {
                count = ads.size();
            }
        }

        /**
         * Rebinds every dot, so only the dot at i shows the selected image.
         */
        public void setCurrentIndex(int i) {
            currentIndex = i;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder == null || i >= count) {
                return;
            }
            PointViewHolder holder = (PointViewHolder) viewHolder;
            if (i == currentIndex) {
                holder.unselectedPoint.setVisibility(View.GONE);
                holder.selectedPoint.setVisibility(View.VISIBLE);
            } else {
                holder.unselectedPoint.setVisibility(View.VISIBLE);
                holder.selectedPoint.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_banner_point_item, viewGroup, false);
            return new PointViewHolder(view);
        }

        private class PointViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedPoint;
            ImageView unselectedPoint;

            PointViewHolder(View itemView) {
                super(itemView);
                selectedPoint = (ImageView) itemView.findViewById(R.id.iv_white_point);
                unselectedPoint = (ImageView) itemView.findViewById(R.id.iv_gray_point);
            }
        }
    }

    /**
     * Only starts the network fetch; the banner itself changes only when refresh is called.
     */
    public void fetchAdverts() {
        AdvertManager.getInstance().fetchAdverts();
    }
}
