/*
 * Feeds an expandable list of filter groups and their filters. toExpandableGroups turns group
 * beans into expandable groups, and the adapter binds each group row and, when a group is
 * expanded, its filter rows. Group clicks are routed by group type to the listener: none,
 * get-more, an undownloaded pack, or a downloaded regular group, which also toggles expansion in
 * the base class. Child clicks report the tapped filter. mSelectedFilter is read by both view
 * holders to draw selection marks, so callers set it and then notify. A non-empty local path
 * switches thumbnails to renders of that image, and setListener must be called before any click
 * arrives.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.app.Activity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lanvaria.library.common.util.ColorUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ViewUtils;
import com.lanvaria.library.imageloader.ImageLoader;
import com.lanvaria.library.imageloader.glide.GlideApp;
import com.meitu.library.util.display.DisplayUtils;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterExpandableGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.LocalFilterPreview;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class FilterAdapter extends ExpandableRecyclerViewAdapter<FilterAdapter.FilterGroupViewHolder, FilterAdapter.FilterChildViewHolder> {

    private String TAG = FilterAdapter.class.getSimpleName();
    /**
     * Currently chosen filter. Child rows compare it by filter id and collapsed group rows by
     * group id. Null means nothing is chosen, which the none group shows as selected outside local
     * mode.
     */
    private FilterBean     mSelectedFilter;
    private FilterSelectListener mListener;
    private Context              mContext;

    /**
     * True when the adapter was built with a non-empty local path. It switches child thumbnails to
     * previews of that image and changes how the none group's icon is loaded.
     */
    private boolean mIsLocalMode;
    private String  mLocalPath;

    // an expanded group counts its children plus one
    public int getChildCountAt(int position) {
        // position indexes the base adapter's expanded flags directly, so it is a group index and
        // must lie within the current groups. For example, an expanded group with 5 filters
        // returns 6, and a collapsed one returns 1 whatever its size.
        if (expandableList.expandedGroupIndexes[position]) {
            return expandableList.groups.get(position).getItemCount() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Local mode is fixed here for the adapter's life: a null or empty localPath leaves it off.
     */
    public FilterAdapter(Context context, List<FilterExpandableGroup> groups, String localPath) {
        super(groups);
        mIsLocalMode = !TextUtils.isEmpty(localPath);
        mContext = context;
        mLocalPath = localPath;
    }

    @Override
    public FilterGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group_layout, parent, false);
        FilterGroupViewHolder viewHolder = new FilterGroupViewHolder(view);
        return viewHolder;
    }

    /**
     * Builds one expandable group per bean in list order, copying its display, pricing and unlock
     * fields and storing the list position as the group's index. The group and bean are then
     * handed to FilterGroupManager.bindPurchaseInfo. Null or empty input yields a new empty list,
     * not null.
     */
    public static List<FilterExpandableGroup> toExpandableGroups(ArrayList<FilterGroupBean> data) {
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        } else {
            List<FilterExpandableGroup> result = new ArrayList<>(data.size());
            // i tracks the position in result, so the third bean gets index 2.
            int i = 0;
            for (FilterGroupBean groupBean : data) {
                FilterExpandableGroup group = new FilterExpandableGroup(groupBean.name, groupBean.filterBeans);
                group.setGroupId(groupBean.groupId);
                group.setIndex(i);
                group.setIconUrl(groupBean.iconUrl);
                group.setFreeCount(groupBean.freeCount);
                group.setColor(groupBean.color);
                group.setProductKey(groupBean.productKey);
                group.setUnlocked(groupBean.isUnlocked());
                group.setFree(groupBean.free);

                group.fromAssets = groupBean.fromAssets;
                group.config = groupBean.config;
                FilterGroupManager.bindPurchaseInfo(group, groupBean);

                result.add(group);
                i++;
            }
            return result;
        }
    }

    @Override
    public void onRangeInserted(int positionStart, int itemCount) {
        super.onRangeInserted(positionStart, itemCount);
    }

    /**
     * setSelectedFilter does not notify, so a full rebind like this is needed before a new
     * selection shows.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public FilterChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_layout, parent, false);
        FilterChildViewHolder viewHolder = new FilterChildViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindChildViewHolder(FilterChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        Logger.debug(TAG, ".....onBindChildViewHolder" + childIndex);
        // childIndex indexes the group's own item list, not the flat adapter position.
        holder.bind((FilterBean) ((FilterExpandableGroup) group).getItems().get(childIndex));
    }

    @Override
    public void onBindGroupViewHolder(FilterGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        Logger.debug(TAG, ".....onBindGroupViewHolder" + flatPosition);
        holder.bind((FilterExpandableGroup) group);
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        // The flat position is first mapped back to a group index, since expanded groups above it
        // add child rows.
        FilterExpandableGroup group = (FilterExpandableGroup) expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(flatPos));
        group.setAutoSelect(false);
        FilterGroupManager.normalizeKey(group.getName());
        int filterGroupType = group.groupType;

        // Returning true without calling super means the base adapter never toggles this group.
        // The none group reports a synthetic filter with id 0 carrying the group's name.
        if (filterGroupType == FilterGroupBean.TYPE_NONE) {
            // none
            mListener.onFilterSelected(new FilterBean(0, group.getName()));
            return true;
        } else if (filterGroupType == FilterGroupBean.TYPE_GET_MORE) {
            // get more
            if (RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class)) {
                // The filter red dot is cleared only while it would show, before the listener
                // opens the get-more flow.
                RedDotManager.RedDotRegistry.clear();
            }
            mListener.onGetMoreClick();
            return true;
        } else if (!FilterConfigManager.INSTANCE.isPackDownloaded(filterGroupType)){
            // downloadable group: nothing to do on click
            return true;
        }
        // Only downloaded regular groups reach here. The listener hears of the selection first,
        // then the base adapter toggles expansion and its result is returned.
        mListener.onGroupSelected(group);

        return super.onGroupClick(flatPos);
    }

    /**
     * Applies a purchase or free-use change to every group whose type matches the event, then
     * rebinds all rows so badges redraw. For an unpurchased event, remaining uses are reread from
     * preferences under the product's free-count key, falling back to the maximum free count when
     * nothing is stored.
     */
    public void updateGroupState(FilterChangedEvent event) {
        // The raw cast lets the base class's ExpandableGroup list be walked as filter groups, so
        // every entry must be a FilterExpandableGroup.
        for (FilterExpandableGroup group : (List<FilterExpandableGroup>) (List) expandableList.groups) {
            if (group.groupType == event.getGroupType()) {
                if (!event.isPurchased()) {
                    // refresh remaining free uses
                    int group_free_count = AppPreferences.getInstance().getInt(PurchaseUtilsKt.getFreeCountKey(group.getProductKey()), PurchaseUtilsKt.getMaxFreeCount());
                    group.setRemainingUses(group_free_count);
                } else {
                    // purchase group
                    group.setUnlocked(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the selection only; no row redraws until a notify such as refresh.
     */
    public void setSelectedFilter(FilterBean filterBean) {
        this.mSelectedFilter = filterBean;
    }

    /** Shows a new group list; every group starts collapsed. */
    public void updateGroups(List<FilterExpandableGroup> groups) {
        expandableList.groups = groups;
        // The flags array is rebuilt at the new list's size so group indexes and expansion flags
        // stay aligned.
        expandableList.expandedGroupIndexes = new boolean[groups.size()];
        notifyDataSetChanged();
    }

    /** Redraws the "get more" row, whose red dot follows the filter red-dot key. */
    public void refreshRedDot() {
        // Only get-more rows are notified, each at its flattened position, which counts the
        // children of expanded groups above it.
        for (int i = 0; i < expandableList.groups.size(); i++) {
            if (((FilterExpandableGroup) expandableList.groups.get(i)).groupType == FilterGroupBean.TYPE_GET_MORE) {
                notifyItemChanged(expandableList.getFlattenedGroupIndex(i));
            }
        }
    }

    /**
     * Keeps two expansion records in step. The group's own flag is read by the group holder to
     * pick its layout, and the base adapter's array is read by getChildCountAt. position is a
     * group index, and nothing is notified here.
     */
    public void setGroupExpanded(int position, boolean isSelected) {
        ((FilterExpandableGroup) expandableList.groups.get(position)).setExpanded(isSelected);
        expandableList.expandedGroupIndexes[position] = isSelected;
    }

    /**
     * Row for one filter inside an expanded group. Only the icon, not the whole row, takes clicks.
     */
    class FilterChildViewHolder extends ChildViewHolder {

        private ImageView   mIcon;
        private ImageView   mSelectedMark;
        private TextView    mNameView;
        private FilterBean mFilter;

        public FilterChildViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_filter_icon);
            mSelectedMark = itemView.findViewById(R.id.iv_filter_select);
            mNameView = itemView.findViewById(R.id.tv_filter_name);
            // Reports whichever filter was last bound, because holders are reused for different
            // filters.
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onFilterSelected(mFilter);
                }
            });
        }

        public void bind(FilterBean filter) {
            mFilter = filter;
            mNameView.setText(filter.getName());
            // The icon's background is the filter color at 50% alpha, visible until the thumbnail
            // loads.
            mIcon.setBackgroundColor(ColorUtils.withAlpha(filter.getColor(), 0.5f));

            if (!mIsLocalMode) {
                // Asset-packed thumbnails are addressed through the android_asset file URI, and
                // other paths go to the loader as they are.
                if (filter.isFromAssets()) {
                    Uri fileUri = Uri.parse("file:///android_asset/" + filter.getThumbnailPath());
                    ImageLoader.getInstance().load(mContext, mIcon, fileUri);
                } else {
                    ImageLoader.getInstance().load(mContext, mIcon, filter.getThumbnailPath());
                }
            } else {
                // In local mode the thumbnail is a Glide render of a LocalFilterPreview built from
                // the local image and this filter. It is skipped when the context is not an
                // Activity or the Activity is finishing, leaving the icon unchanged.
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        GlideApp.with(mContext)
                                .asBitmap()
                                .load(new LocalFilterPreview(mLocalPath, filter))
                                .into(mIcon);
                    }
                }
            }

            // Selection matches on filter id, so any bean with the same id shows as selected. The
            // mark uses the filter color at 70% alpha.
            if (mSelectedFilter != null && mSelectedFilter.getFilterId() == filter.getFilterId()) {
                mSelectedMark.setVisibility(View.VISIBLE);
                mSelectedMark.setBackgroundColor(ColorUtils.withAlpha(filter.getColor(), 0.7f));
            } else {
                mSelectedMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for one filter group with two layouts. Expanded shows a narrow card, icon only and a
     * collapse indicator. Collapsed shows a wider card, the name, the selection state and special
     * icons for the none and get-more groups.
     */
    class FilterGroupViewHolder extends GroupViewHolder {

        RelativeLayout mProgressBar;
        ImageView mNoneMask;
        ImageView mCollapseIcon;
        ImageView mSelectIcon;
        ImageView mGroupIcon;
        ImageView mPurchaseBadge;
        ImageView mRedDot;
        TextView  mNameView;
        View mSelectShadow;
        RelativeLayout mContainer;
        CardView  mCardView;
        /**
         * Whether this holder was last bound to an expanded group and so marked non-recyclable.
         */
        private boolean mHeldUnrecyclable;

        public FilterGroupViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.rl_filter_group_layout);
            mCardView = itemView.findViewById(R.id.rrl_filter_group);
            mSelectShadow = itemView.findViewById(R.id.iv_filter_group_select_shadow);
            mCollapseIcon = itemView.findViewById(R.id.iv_filter_group_collapse);
            mNoneMask = itemView.findViewById(R.id.iv_filter_none_mask);
            mSelectIcon = itemView.findViewById(R.id.iv_filter_group_select);
            mGroupIcon = itemView.findViewById(R.id.iv_filter_group);
            mNameView = itemView.findViewById(R.id.tv_filter_group_name);
            mPurchaseBadge = itemView.findViewById(R.id.iv_filter_group_purchase);
            mRedDot = itemView.findViewById(R.id.iv_red_dot);
            mProgressBar = itemView.findViewById(R.id.rlProgressBar);
        }

        /**
         * Like loadImage but calls the loader's sized overload with 0 for both size arguments. The
         * flag picks an asset URI over a plain URL.
         */
        private void loadImageSized(boolean isLocalMode, ImageView imageView, String url) {
            Integer emptyValue = 0;
            if (isLocalMode) {
                Uri fileUri = Uri.parse("file:///android_asset/" + url);
                ImageLoader.getInstance().load(mContext, imageView, fileUri, emptyValue, emptyValue);
            } else {
                ImageLoader.getInstance().load(mContext, imageView, url, emptyValue, emptyValue);
            }
        }

        private void loadImage(boolean isLocalMode, ImageView imageView, String url) {
            if (isLocalMode) {
                Uri fileUri = Uri.parse("file:///android_asset/" + url);
                ImageLoader.getInstance().load(mContext, imageView, fileUri);
            } else {
                ImageLoader.getInstance().load(mContext, imageView, url);
            }
        }

        public void bind(FilterExpandableGroup group) {
            int filterGroupType = group.groupType;
            if (filterGroupType == FilterGroupBean.TYPE_NONE) {
                mNameView.setText(mContext.getResources().getString(R.string.filter_none));
            } else if (filterGroupType == FilterGroupBean.TYPE_GET_MORE) {
                mNameView.setText(mContext.getResources().getString(R.string.filter_get_more));
            } else {
                //设置filter 名称
                mNameView.setText(group.getName());
            }

            // set background color for imgae before load it from internet
            mGroupIcon.setBackgroundColor(ColorUtils.withAlpha(group.getColor(), 0.6f));
            // The badge is set, and the none mask and red dot cleared, on every bind so a reused
            // holder does not carry them over from another group. Later branches turn them back
            // on.
            bindPurchaseBadge(group);
            mNoneMask.setVisibility(View.GONE);
            ViewUtils.setVisible(false, mRedDot);
            // RecyclerView counts setIsRecyclable calls, so the flag changes only on a real
            // transition. Binding an expanded group twice makes one call, not two that would need
            // two releases.
            if (mHeldUnrecyclable != group.isExpanded()) {
                mHeldUnrecyclable = group.isExpanded();
                setIsRecyclable(!mHeldUnrecyclable);
            }
            if (group.isExpanded()) {
                ViewUtils.setVisible(group.downloading, mProgressBar);
                mCollapseIcon.setVisibility(View.VISIBLE);
                mCollapseIcon.setBackgroundColor(ColorUtils.withAlpha(group.getColor(), 0.6f));
                mSelectIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                // Container and card shrink to 72 dp and 60 dp only when the card is wider than 60
                // dp, so an already narrow card is not laid out again.
                if (params.width > DisplayUtils.dpToPx(60f)) {
                    setCardWidth(72, 60);
                }
                mNameView.setVisibility(View.GONE);
                // fromAssets, not the adapter's local mode, decides between an asset URI and a URL
                // here.
                loadImageSized(group.fromAssets, mGroupIcon, group.getIconUrl());
            } else {
                if (group.downloading) {
                    // While downloading, the progress overlay is tinted with the group color at
                    // 70% alpha.
                    mProgressBar.setBackgroundColor(ColorUtils.withAlpha(group.getColor(), 0.7f));
                }
                ViewUtils.setVisible(group.downloading, mProgressBar);
                mCollapseIcon.setVisibility(View.GONE);
                // The check mark appears on the collapsed group holding the selected filter. The
                // group id is also compared against the none and get-more type values.
                if (mSelectedFilter != null
                        && group.getGroupId() == mSelectedFilter.getGroupId()
                        && group.getGroupId() != FilterGroupBean.TYPE_NONE
                        && group.getGroupId() != FilterGroupBean.TYPE_GET_MORE) {
                    mSelectIcon.setVisibility(View.VISIBLE);
                    mSelectIcon.setBackgroundColor(ColorUtils.withAlpha(group.getColor(), 0.7f));
                } else {
                    mSelectIcon.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                // Widens to an 82 dp container and a 72 dp card whenever the card is narrower than
                // 72 dp, undoing the expanded size.
                if (params.width < DisplayUtils.dpToPx(72f)) {
                    setCardWidth(82, 72);
                }
                mNameView.setVisibility(View.VISIBLE);
                if (mIsLocalMode) {
                    if (group.groupType == FilterGroupBean.TYPE_NONE) {
                        Uri fileUri = Uri.parse("file:///" + mLocalPath);
                        ImageLoader.getInstance().load(mContext, mGroupIcon, fileUri);
                        if (mSelectedFilter != null && mSelectedFilter.getGroupId() == 0) {
                            mNoneMask.setVisibility(View.VISIBLE);
                        }
                    } else if (group.groupType == FilterGroupBean.TYPE_GET_MORE) {
                        // The get-more row swaps in a drawable and drops the tinted background.
                        // Its red dot follows the filter red-dot registry.
                        mGroupIcon.setImageResource(R.drawable.selector_filter_more);
                        mGroupIcon.setBackground(null);
                        if (RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class)) {
                            ViewUtils.setVisible(true, mRedDot);
                        } else {
                            ViewUtils.setVisible(false, mRedDot);
                        }
                    } else {
                        loadImage(group.fromAssets, mGroupIcon, group.getIconUrl());
                    }
                } else {
                    if (group.groupType == FilterGroupBean.TYPE_NONE) {
                        // Outside local mode the none icon shows as selected when nothing is
                        // chosen or the chosen filter's group id is 0, and otherwise shows the
                        // normal none selector.
                        if (mSelectedFilter == null) {
                            mGroupIcon.setImageResource(R.drawable.none_selected);
                        } else {
                            if (mSelectedFilter.getGroupId() == 0) {
                                mGroupIcon.setImageResource(R.drawable.none_selected);
                            } else {
                                mGroupIcon.setImageResource(R.drawable.selector_filter_none);
                            }
                        }
                        mGroupIcon.setBackground(null);
                    } else if (group.groupType == FilterGroupBean.TYPE_GET_MORE) {
                        mGroupIcon.setImageResource(R.drawable.selector_filter_more);
                        mGroupIcon.setBackground(null);
                        if (RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class)) {
                            ViewUtils.setVisible(true, mRedDot);
                        } else {
                            ViewUtils.setVisible(false, mRedDot);
                        }
                    } else {
                        loadImage(group.fromAssets, mGroupIcon, group.getIconUrl());
                    }
                }
            }
        }

        /**
         * Picks one badge in priority order. A download icon marks packs neither downloaded nor
         * downloading, free groups get none, unlocked groups get the unlocked badge. Otherwise a
         * uses-left badge covers 1 to 7 remaining uses, and a plain purchase badge covers any
         * other count, such as 0 or 8.
         */
        private void bindPurchaseBadge(FilterExpandableGroup group) {
            if (!FilterConfigManager.INSTANCE.isPackDownloaded(group.groupType) && !group.downloading) {
                mPurchaseBadge.setImageResource(R.drawable.ic_filterpack_download);
                mPurchaseBadge.setVisibility(View.VISIBLE);
            } else if (group.isFree()) {
                mPurchaseBadge.setVisibility(View.GONE);
            } else if (group.isUnlocked()) {
                mPurchaseBadge.setImageResource(R.drawable.badge_iap_unlocked_large);
                mPurchaseBadge.setVisibility(View.VISIBLE);
            } else {
                if (group.getRemainingUses() == 7) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_7_x_uses_large);
                } else if (group.getRemainingUses() == 6) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_6_x_uses_large);
                } else if (group.getRemainingUses() == 5) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_5_x_uses_large);
                } else if (group.getRemainingUses() == 4) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_4_x_uses_large);
                } else if (group.getRemainingUses() == 3) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_3_x_uses_large);
                } else if (group.getRemainingUses() == 2) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_2_x_uses_large);
                } else if (group.getRemainingUses() == 1) {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_1_x_use_large);
                } else {
                    mPurchaseBadge.setVisibility(View.VISIBLE);
                    mPurchaseBadge.setImageResource(R.drawable.badge_iap_large);
                }
            }
        }

        /**
         * Both widths are in dp and converted to pixels: the container gets the first and the card
         * the second. Each view is handed its params back so the next layout pass applies them.
         */
        private void setCardWidth(int width, int cardViewWidth) { // dp
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
            ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
            containerParams.width = DisplayUtils.dpToPx(width);
            mContainer.setLayoutParams(containerParams);
            params.width = DisplayUtils.dpToPx(cardViewWidth);
            mCardView.setLayoutParams(params);
        }
    }

    public void setListener(FilterSelectListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for filter picks (including the synthetic none filter), selection of a downloaded
     * regular group, and taps on the get-more row.
     */
    public interface FilterSelectListener {
        void onFilterSelected(FilterBean filter);

        void onGroupSelected(FilterExpandableGroup groupBean);

        void onGetMoreClick();
    }
}
