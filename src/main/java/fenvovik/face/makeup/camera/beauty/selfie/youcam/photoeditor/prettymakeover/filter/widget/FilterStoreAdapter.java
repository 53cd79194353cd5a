/*
 * Shows filter store packs as list rows and starts pack downloads from them. Each row loads a
 * preview image asynchronously and shows the pack name, a download or more button, an optional
 * purchase badge and a hot or new tag. Tapping the button on a pack that is not downloaded asks
 * FilterConfigManager to download it and marks the row as loading. updateDownloadProgress copies
 * progress from a FilterGroup into the matching row, and the download callbacks clear the loading
 * state. Taps on downloaded packs and on previews go to an optional OnFilterItemClickListener.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meitu.library.util.net.NetworkUtils;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.ColorUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.imageloader.ImageLoadListener;
import com.lanvaria.library.imageloader.ImageLoader;

import app.core.framework.analytics.EventLogger;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterGroupListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterStoreBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class FilterStoreAdapter extends RecyclerView.Adapter<FilterStoreAdapter.FilterStoreViewHolder> {
    private static final String TAG = "FilterStoreItemAdapter";
    /**
     * Static, so the loading tip appears at most once per process across all adapter instances,
     * and only for adapters built with showPurchaseBadge.
     */
    private static boolean hasShownLoadingTip = false;
    /**
     * Row callbacks. onFilterItemClick comes from tapping the preview, and onFilterItemMoreClick
     * comes from the state button once the pack is downloaded.
     */
    public interface OnFilterItemClickListener {
        void onFilterItemClick(FilterStoreBean filterStoreBean);
        void onFilterItemMoreClick(FilterStoreBean filterStoreBean);
    }
    private Context context;
    private List<FilterStoreBean> filterList;
    private int filterType;
    private boolean showPurchaseBadge;
    private FilterStoreAdapter.OnFilterItemClickListener itemClickListener;

    /**
     * The list is kept by reference, and setFilters and updateDownloadProgress later change it. A
     * filterType of 4 suppresses the hot and new tags.
     */
    public FilterStoreAdapter(Context context,
                              List<FilterStoreBean> filterList,
                              int filterType,
                              boolean showPurchaseBadge) {
        this.context = context;
        this.filterList = filterList;
        this.filterType = filterType;
        this.showPurchaseBadge = showPurchaseBadge;
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    @NonNull
    @Override
    public FilterStoreAdapter.FilterStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_store_item_layout, null);
        return new FilterStoreViewHolder(view);
    }

    /**
     * Replaces the contents of the constructor's list in place rather than swapping the reference,
     * and null leaves the list unchanged. No change is announced here, so rows refresh only on the
     * next notify call.
     */
    public void setFilters(List<FilterStoreBean> mFilters) {
        if(mFilters != null) {
            filterList.clear();
            filterList.addAll(mFilters);
        }
    }

    /**
     * Copies the loading state and progress from the group into the first row with the same pack
     * id, then refreshes only that row. With no match, a null group or an empty list, nothing
     * happens.
     */
    public void updateDownloadProgress(FilterGroup filterGroup) {
        if(filterGroup == null || filterList == null || filterList.size() <= 0) {
            return;
        }
        for(int i = 0; i < filterList.size(); i++) {
            FilterStoreBean filterStoreBean = filterList.get(i);
            if(filterGroup.getPackId() == filterStoreBean.packId) {
                filterStoreBean.showLoading = filterGroup.isShowLoading();
                filterStoreBean.loadingProgress = filterGroup.getLoadingProgress();
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setOnFilterItemClickListener(FilterStoreAdapter.OnFilterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterStoreAdapter.FilterStoreViewHolder holder, int position) {
        holder.bind(filterList.get(position), position);
    }

    /**
     * Without a network, the row's loading state is cleared and refreshed, a toast is shown, and
     * no request is made.
     */
    private void downloadFilterPackage(FilterStoreBean filterStoreBean, final int position) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            Logger.info(TAG, "downloadFilterPackage fail, canNetworking is false");
            filterStoreBean.showLoading = false;
            notifyItemChanged(position);
            ToastUtil.showToast(AppContext.getContext(), R.string.unable_network);
            return;
        }
        if(!hasShownLoadingTip && showPurchaseBadge) {
            ToastUtil.showLoadingTip(context);
            hasShownLoadingTip = true;
        }
        // The row switches to loading before the request starts. Both listener callbacks clear it
        // again at the position captured when the row was bound.
        filterStoreBean.showLoading = true;
        notifyItemChanged(position);
        final FilterStoreBean bean = filterStoreBean;
        FilterConfigManager.INSTANCE.downloadFilterGroup(filterStoreBean.packId, new FilterGroupListener() {
            @Override
            public void onGroupAdded(@Nullable FilterGroup filterGroup) {
                bean.showLoading = false;
                notifyItemChanged(position);
            }
            @Override
            public void onGroupRemoved(@Nullable FilterGroup filterGroup) {
                Logger.info(TAG, "downloadFilterPackage onCompleted...");
                bean.showLoading = false;
                notifyItemChanged(position);
            }
        });

        // The event is logged as soon as the request is issued, whatever its outcome. A type 1
        // pack logs unlock when its product is subscribed or free and lock otherwise; any other
        // type logs free.
        if(filterStoreBean.type == 1) {
            //filter purchase group
            //1: purchase
            if(PurchaseUtilsKt.isSubscribedOrFree(filterStoreBean.productId)) {
                EventLogger.logEvent("filterlist_download_unlock", "filter_pack_id", "" + filterStoreBean.packId);
            } else {
                EventLogger.logEvent("filterlist_download_lock", "filter_pack_id", "" + filterStoreBean.packId);
            }
        } else {
            EventLogger.logEvent("filterlist_download_free", "filter_pack_id", "" + filterStoreBean.packId);
        }
    }

    /**
     * Holds a row's views, looked up once per inflated row and reused as rows recycle.
     */
    class FilterStoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewIv;
        private TextView nameTv;
        private TextView downloadTv;
        private ImageView downloadStateIv;
        private ImageView purchaseIv;
        private TextView typeTv;
        private FilterLoadingView downloadingView;
        FilterStoreViewHolder(View itemView) {
            super(itemView);
            previewIv = itemView.findViewById(R.id.filter_store_preview_iv);
            nameTv = itemView.findViewById(R.id.filter_store_name_tv);
            downloadTv = itemView.findViewById(R.id.filter_store_download_tv);
            downloadStateIv = itemView.findViewById(R.id.filter_store_download_state_iv);
            purchaseIv = itemView.findViewById(R.id.filter_purchase_iv);
            typeTv = itemView.findViewById(R.id.filter_store_type_tv);
            downloadingView = itemView.findViewById(R.id.filter_store_downloading_view);
        }

        void bind(final FilterStoreBean filterItemBean, final int position) {
            final String previewUrl = filterItemBean.previewUrl;
            // The tag records which URL this view last requested. The load callbacks compare
            // against it so that a late result for a recycled row does not change the background
            // of the row's new item, though the scale type is still set.
            previewIv.setTag(previewUrl);
            ImageLoader.getInstance().load(
                    context, previewIv, previewUrl, R.drawable.filter_store_preview_loading_icon, R.drawable.filter_store_preview_loading_icon, new ImageLoadListener() {
                        // A loaded or failed image fills the view and drops the background.
                        // Placeholder and fallback images are centered on the pack's theme color
                        // at alpha factor 0.7.
                        @Override
                        public void onResourceReady(Drawable drawable, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (imageView.getTag() != null && imageView.getTag().equals(previewUrl)) {
                                imageView.setBackground(null);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (imageView.getTag() != null && imageView.getTag().equals(previewUrl)) {
                                imageView.setBackground(null);
                            }
                        }

                        @Override
                        public void onPlaceholderReady(Drawable drawable, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if (imageView.getTag() != null && imageView.getTag().equals(previewUrl)) {
                                imageView.setBackgroundColor(ColorUtils.withAlpha(filterItemBean.themeColor, 0.7f));
                            }
                        }

                        @Override
                        public void onFallbackReady(Drawable drawable, ImageView imageView) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if (imageView.getTag() != null && imageView.getTag().equals(previewUrl)) {
                                imageView.setBackgroundColor(ColorUtils.withAlpha(filterItemBean.themeColor, 0.7f));
                            }
                        }
                    });
            nameTv.setText(filterItemBean.name);
            // Tapping the preview only forwards the item, and nothing happens when no listener is
            // set.
            previewIv.setOnClickListener(v -> {
                if(itemClickListener != null) {
                    itemClickListener.onFilterItemClick(filterItemBean);
                }
            });

            // The download state is checked at click time, not at bind time. A pack that is not
            // downloaded starts downloading, and a downloaded one goes to the more-click listener.
            downloadStateIv.setOnClickListener(v -> {
                if (!FilterConfigManager.INSTANCE.isPackDownloaded(filterItemBean.packId)) {
                    downloadFilterPackage(filterItemBean, position);
                } else if(itemClickListener != null) {
                    itemClickListener.onFilterItemMoreClick(filterItemBean);
                }
            });

            // There are three states. Not downloaded and loading shows the progress view; not
            // downloaded and idle shows the download icon; downloaded shows the more icon and the
            // download text.
            if (!FilterConfigManager.INSTANCE.isPackDownloaded(filterItemBean.packId)) {
                if(filterItemBean.showLoading) {
                    downloadingView.setProgress(filterItemBean.loadingProgress);
                    downloadingView.setVisibility(View.VISIBLE);
                    downloadStateIv.setVisibility(View.GONE);
                } else {
                    downloadStateIv.setImageResource(R.drawable.selector_ic_filter_store_download);
                    downloadStateIv.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                }
                downloadTv.setVisibility(View.GONE);
            } else {
                downloadStateIv.setImageResource(R.drawable.selector_ic_filter_store_more);
                downloadStateIv.setVisibility(View.VISIBLE);
                downloadingView.setVisibility(View.GONE);
                downloadTv.setVisibility(View.VISIBLE);
            }
            // The badge needs both showPurchaseBadge and type 1. The unlocked image is used when
            // the product is subscribed or free.
            if(showPurchaseBadge && filterItemBean.type == 1) {
                if(PurchaseUtilsKt.isSubscribedOrFree(filterItemBean.productId)) {
                    purchaseIv.setImageResource(R.drawable.badge_iap_unlocked_large);
                } else {
                    purchaseIv.setImageResource(R.drawable.badge_iap_large);
                }
                purchaseIv.setVisibility(View.VISIBLE);
            } else {
                purchaseIv.setVisibility(View.GONE);
            }
            // Hidden first on every bind because views are reused. It is shown only for the hot or
            // new tags, and never when filterType is 4.
            typeTv.setVisibility(View.GONE);
            if(filterType != 4 && !TextUtils.isEmpty(filterItemBean.tag)) {
                if("hot".equals(filterItemBean.tag)) {
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText(R.string.string_filter_hot_tag);
                } else if("new".equals(filterItemBean.tag)) {
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText(R.string.string_filter_new_tag);
                }
            }
        }
    }
}
