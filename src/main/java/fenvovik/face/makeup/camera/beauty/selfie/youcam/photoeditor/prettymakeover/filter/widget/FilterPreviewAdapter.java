/*
 * Pages through previews of a fixed filter list, with one ImageView per filter created up front in
 * the constructor, which also starts loading each thumbnail path. Pages add and remove those same
 * views, so each page keeps its loaded image for the adapter's life.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvaria.library.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class FilterPreviewAdapter extends PagerAdapter {

    /**
     * Drives getCount. imageViews is index-aligned with it, so the list must not change after
     * construction.
     */
    private ArrayList<FilterBean> filters;
    private List<ImageView>       imageViews = new ArrayList<>();

    public FilterPreviewAdapter(ArrayList<FilterBean> filterPreviews, Context context) {
        this.filters = filterPreviews;

        for (FilterBean filterPreview : filterPreviews) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            ImageLoader.getInstance().load(context, imageView, filterPreview.getThumbnailPath());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in imageViews and instantiateItem attaches it again.
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself serves as the page key, which isViewFromObject compares by identity.
        container.addView(imageViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
