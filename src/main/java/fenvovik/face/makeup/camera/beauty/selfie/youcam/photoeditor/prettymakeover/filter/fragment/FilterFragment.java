/*
 * Drives a horizontal list of expandable filter groups, together with a seek bar for filter
 * strength, a press-and-hold "original" button, a "get more" tip pop window and a filter store
 * dialog. It also gates paid filter packs through the purchase base class. initWidgets binds the
 * views and registers on EventBus; initData then builds the adapter and, after 500 ms, scrolls to
 * the selected filter. A selection goes through changeSelectFilter, which rescans the groups,
 * updates the adapter and seek bar, and notifies the BeautyFilterChangeListener. EventBus events
 * from other screens, handled on the main thread, select a filter, refresh a group's lock state,
 * rebuild the list or delete a pack.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import android.os.Bundle;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ViewUtils;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ActiveHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.EnabledHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.CodeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBeanV2;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterExpandableGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterListChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.IndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.RangeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterMorePopWindow;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SmoothLayoutManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is its own SeekBar and touch listener, so seek bar callbacks and touches on the
 * original button both land in methods of this class.
 */
public class FilterFragment
        extends PurchaseBaseEditFragment
        implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static String TAG = FilterFragment.class.getSimpleName();
    /**
     * These Bundle keys are shared: FilterBuilder.build writes them into the arguments, and
     * initData reads the same keys back from savedInstanceState.
     */
    public static String FILTER_GROUP = "filter_group";
    public static String FILTER_SELECTED_ID = "filter_selected_id";
    public static String FILTER_SEEKBAR_IS_VISIBLE = "filter_seekbar_is_vesible";
    public static String FILTER_MORE_POP_IS_SHOW = "filter_more_pop_is_show";
    public static String FILTER_RECYCEL_BACKGROUP = "filter_recycel_bg";
    public static String FILTER_MODEL_IMAGE_PATH = "filter_model_image_path";
    private static String FILTER_FROM_TAG = "filter_from_tag";

    /**
     * Values for mFromTag. Opening the store logs an event only for CAMERA and EDITOR; CHECK_PHOTO
     * and the default 0 log nothing.
     */
    public static final int FILTER_FROM_CAMERA = 1;
    public static final int FILTER_FROM_EDITOR = 2;
    public static final int FILTER_FROM_CHECK_PHOTO = 3;

    /**
     * Lowest strength that can be applied: onProgressChanged and getAlphaTextValue both raise
     * anything below it to 5.
     */
    public static final int FILTER_ALPHA_MIN_INTERVAL = 5;

    private SeekBar mSbFilter;

    private PopWindowStateChangeListener mOnPopWindowStateChangeListener;

    private boolean mIsShowSeekBar = true;//根据改参数控制是否显示seekbar
    /**
     * removeFilterMorePopWindow clears it, and setShowMorePop, showFilterMorePopWindow or state
     * restore set it again. While it is false the idle-scroll handler never offers the tip.
     */
    private boolean mIsShowMorePop = true;//根据该参数控制是否弹出more动画
    /**
     * Set in onStop from the result of removeFilterMorePopWindow, so onResume puts the tip back
     * only if one was actually taken down.
     */
    private boolean hasDismissMorePop = false;//是否主动收回过more

    /**
     * Non-null only while a tip window is on screen. Every dismissal path nulls it, which is what
     * lets a later idle scroll show a new one.
     */
    private FilterMorePopWindow mFilterMorePopWindow;
    /**
     * A resource id handed to setBackgroundResource; -1 keeps the layout's own background.
     */
    private int mRecyclerBackgroupColor;

    private RecyclerView mRecyclerView = null;
    private LinearLayoutManager mLayoutManager;
    public FilterAdapter mFilterAdapter = null;
    /**
     * The adapter's data. setFilterList replaces the whole list, so after a rebuild the adapter
     * must be given the new list through updateGroups.
     */
    private List<FilterExpandableGroup> mFilterExpandableGroups = new ArrayList<>();
    /**
     * The group treated as open. onGroupExpanded collapses it when another group opens, and
     * recyclerScrollSelectedFilter points it at the group holding the selection.
     */
    private ExpandableGroup mLastFilterExpandableGroup;

    /**
     * -1 until restored or selected. 0 hides the seek bar and is what the pack-deletion paths
     * select; positive ids are looked up in FilterGroupManager.
     */
    private int mSelectedFilterId = -1;
    /**
     * Group of the selected filter, -1 while unknown. checkUsingFilterPackage ignores it unless it
     * is positive.
     */
    private int mSelectedGroupId = -1;

    private View mBtnOri;
    /**
     * Requested visibility of the original button, kept so updateBtnOri can apply it once the
     * views are bound. EnabledHolder events change the view but not this flag.
     */
    private boolean initShowBtnOri;

    private BeautyFilterChangeListener mBeautyFilterChangeListener;

    /**
     * Group last tapped, or the group holding the current selection. unlockFunction reports this
     * id in its FilterChangedEvent.
     */
    private int clickGroupId;
    private String mImagePath;

    /**
     * Paid group the user was blocked on, set by isSaveIntercepted. createPurchaseInfo and
     * getUnlockPresenterImpl build the unlock offer from it, and showPurchaseDialog records it.
     */
    private FilterGroupBean mPurchaseFilterGroupBean;

    private int mFromTag;

    /**
     * True only while the store dialog exists and is resumed, so the event handlers act on it only
     * while it is on screen.
     */
    private boolean filterStoreFragmentIsResume() {
        return filterStoreFragment != null && filterStoreFragment.isResumed();
    }

    /**
     * Host callbacks: the strength while dragging, a new selection (null when the id is in no
     * visible group), and onFilterStoreClicked, which this class calls when a seek bar drag ends.
     */
    public interface BeautyFilterChangeListener {
        void onFilterStoreClicked();

        void onBeautyValueChanged(int value);

        void onFilterSelected(FilterBean selectedFilterBean);
    }

    /**
     * Told when the tip window appears, and when removeFilterMorePopWindow takes it down while the
     * activity is not finishing.
     */
    public interface PopWindowStateChangeListener {
        void onPopWindowDismissed();

        void onPopWindowShown();
    }

    private FilterStoreDialogFragment filterStoreFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_layout;
    }

    @Override
    protected void initPurchaseData() {
        // Runs the save check on the current selection. For a locked paid pack with free uses
        // left, this consumes one use as a side effect (see isSaveIntercepted).
        isSaveIntercepted(FilterGroupManager.findFilterById(mSelectedFilterId));
    }

    @Override
    protected PurchaseInfo createPurchaseInfo() {
        // New info is built only after isSaveIntercepted has recorded a blocked paid group.
        // Otherwise the method returns whatever mPurchaseInfo already holds, which may be null.
        if (mPurchaseFilterGroupBean != null) {
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            purchaseInfo.purchaseType = PurchaseInfo.PurchaseType.FILTER;
            purchaseInfo.description = mPurchaseFilterGroupBean.description;
            purchaseInfo.price = mPurchaseFilterGroupBean.price;
            // A remote-config A/B value picks the share image string: exactly "A" selects the _7
            // string; anything else, including the "Default" fallback, selects _1.
            if (!AppPreferences.getInstance().getString("firebase_remote_config_abtest_watermark", "Default").equals("A")) {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);
            } else {
                purchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_7);
            }
            purchaseInfo.banners = getPurchaseDatas();
            purchaseInfo.status = 4097;
            purchaseInfo.name = mPurchaseFilterGroupBean.productId;
            mPurchaseInfo = purchaseInfo;
            // The unlock presenter is set up only for products not yet unlocked.
            if (!AppPreferences.isProductUnlocked(getContext(), mPurchaseInfo.name)) {//如果没解锁，初始化对应Presenter
                initPresenter();
            }
        }

        return mPurchaseInfo;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // Prefers the shared-unlock presenter for the recorded product. It falls back to the
        // reward video presenter when that lookup returns null or no paid group has been recorded.
        UnlockContract.UnlockPresenter unlockPresenterImpl = null;
        if (mPurchaseFilterGroupBean != null) {
            unlockPresenterImpl = getSharedUnlockPresenterImpl(mPurchaseFilterGroupBean.productId);
            if (unlockPresenterImpl == null) {
                unlockPresenterImpl = getRewardVideoUnlockPresenterImpl();
            }
        } else {
            unlockPresenterImpl = getRewardVideoUnlockPresenterImpl();
        }
        return unlockPresenterImpl;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {
        // Restore happens only when savedInstanceState is non-null. Otherwise every field keeps
        // its declared default, and mFilterExpandableGroups stays empty.
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString(FILTER_MODEL_IMAGE_PATH);
            ArrayList<FilterGroupBean> filterGroupBeans = FilterGroupManager.getVisibleGroups();
            initSelectedFilterId(savedInstanceState.getInt(FILTER_SELECTED_ID));//方法调用在set之前
            // setFilterList searches for mSelectedFilterId to fill mSelectedGroupId, so the id has
            // to be in place first or the group id stays -1.
            setFilterList(filterGroupBeans);//初始化FilterGroups
            mIsShowSeekBar = savedInstanceState.getBoolean(FILTER_SEEKBAR_IS_VISIBLE, true);
            mIsShowMorePop = savedInstanceState.getBoolean(FILTER_MORE_POP_IS_SHOW, true);
            mFromTag = savedInstanceState.getInt(FILTER_FROM_TAG, 0);
            // -1 when the key is absent matches FilterBuilder, which leaves the key out when no
            // background was set.
            mRecyclerBackgroupColor = savedInstanceState.getInt(FILTER_RECYCEL_BACKGROUP, -1);
        }

        FilterConfigManager.INSTANCE.load();

        // mSbFilter and mRecyclerView are bound in initWidgets, so that method must have run
        // before initData.
        if (!mIsShowSeekBar) {
            mSbFilter.setVisibility(View.GONE);
        }

        if (mRecyclerBackgroupColor != -1) {
            mRecyclerView.setBackgroundResource(mRecyclerBackgroupColor);
        }

        mFilterAdapter = new FilterAdapter(mActivity, mFilterExpandableGroups, mImagePath);
        mFilterAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupCollapsed(ExpandableGroup expandableGroup) {
                // Clears the group's expanded flag and redraws the whole list.
                Logger.info(TAG, "onGroupCollapsed" + expandableGroup.getTitle());
                ((FilterExpandableGroup) expandableGroup).setExpanded(false);
                mFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupExpanded(ExpandableGroup expandableGroup) {
                Logger.info(TAG, "onGroupExpanded" + expandableGroup.getTitle());
                // The new group's flag is set only below, so comparing it with the last group's
                // flag decides what happens first. When the flags differ and the adapter still has
                // the last group open, that group is collapsed, so one group stays open at a time.
                if (mLastFilterExpandableGroup != expandableGroup) {
                    if (mLastFilterExpandableGroup != null) {
                        if (((FilterExpandableGroup) expandableGroup).isExpanded() != ((FilterExpandableGroup) mLastFilterExpandableGroup).isExpanded()) {
                            if (mFilterAdapter.isGroupExpanded(mLastFilterExpandableGroup)) {
                                mFilterAdapter.collapseGroup(mLastFilterExpandableGroup);
                            }
                        }
                    }
                    mLastFilterExpandableGroup = expandableGroup;
                }
                ((FilterExpandableGroup) expandableGroup).setExpanded(true);
                // Only the header row is redrawn. It is then scrolled to with offset 0 instead of
                // being centred like a selected filter.
                mFilterAdapter.notifyItemChanged(((FilterExpandableGroup) expandableGroup).getItemPosition());
                int offset = 0;
                smoothScrollToPositionOffset(((FilterExpandableGroup) expandableGroup).getItemPosition(), offset);
            }
        });
        mFilterAdapter.setListener(new FilterAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(FilterBean selectedFilterBean) {
                // Every tap goes through changeSelectFilter, which does nothing when the tapped id
                // is already selected.
                changeSelectFilter(selectedFilterBean.getFilterId());
            }

            @Override
            public void onGroupSelected(FilterExpandableGroup groupExpandable) {
                // Remembers the tapped group for unlockFunction, even when no filter in it is
                // picked.
                clickGroupId = groupExpandable.groupId;
            }

            @Override
            public void onGetMoreClick() {
                if (mFromTag == FILTER_FROM_CAMERA) {
                    EventLogger.logEvent("filterlist_enter_from_camera");
                } else if (mFromTag == FILTER_FROM_EDITOR) {
                    EventLogger.logEvent("filterlist_enter_from_editor");
                }
                // The dialog handle is kept so the IndexHolder and CodeHolder handlers can check
                // whether it is still resumed. Removing the tip also turns future tips off.
                filterStoreFragment = FilterStoreDialogFragment.show(getChildFragmentManager());
                removeFilterMorePopWindow();
            }
        });
        mRecyclerView.setAdapter(mFilterAdapter);

        mHandler.postDelayed(() -> {
            // This flag is passed as isFilter: for the two special ids the list scrolls to the
            // selection without expanding its group.
            boolean smoothScroll = !(mSelectedFilterId == FilterGroupBean.FILTER_ID_SPECIAL_1 || mSelectedFilterId == FilterGroupBean.FILTER_ID_SPECIAL_2);
            final boolean hasRedDot = RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class);
            // When a red dot is pending or the tip has not been shown yet, and tips are allowed,
            // the list scrolls to the very end instead. Arriving there lets the idle-scroll
            // handler show the tip.
            recyclerScrollSelectedFilter(smoothScroll, (hasRedDot || BeautyConfig.isFilterTipsGetMoreShown(getContext())) && mIsShowMorePop);
        }, 500L);

        // Sets seek bar visibility and progress for the restored selection without waiting for the
        // delayed scroll.
        updateSeekBarUI();

        //选中项中的款式如果是付费则显示icon
        refreshPremiumFeatureHint(FilterGroupManager.findFilterById(mSelectedFilterId));
    }

    private void refreshPremiumFeatureHint(FilterBean filterBean) {
        // The hint is touched only inside the camera activity and when not everything is free. A
        // null filter leaves the current hint as it is.
        if (filterBean !=null && mActivity instanceof MakeupCameraActivity && !PurchaseUtilsKt.isAllFree()) {
            if (filterBean.getGroup().isPaid()) {
                showPremiumFeatureHintAnimator();
            } else {
                hideVipIcon();
            }
        }
    }

    private ArrayList<PurchaseBannerData> getPurchaseDatas() {
        return new ArrayList<PurchaseBannerData>();
    }

    private FilterBean recyclerScrollSelectedFilter(boolean isFilter) {
        return recyclerScrollSelectedFilter(isFilter, false);
    }

    /**
     * Collapses every group, expands the group holding mSelectedFilterId when isFilter is true,
     * hands the match to the adapter, scrolls and refreshes the seek bar. The loops don't break,
     * so if the id appears in several groups the last match wins. When nothing matches (for
     * example id 0 or -1), the adapter gets a null selection, the scroll target is
     * getFilterPosition(0, 0) = 1, and null is returned.
     */
    private FilterBean recyclerScrollSelectedFilter(boolean isFilter, boolean showMorePop) {
        int groupPos = 0;
        int childPos = 0;
        FilterBean selectedFilterBean = null;
        try {
            for (int i = 0; i < mFilterExpandableGroups.size(); i++) {
                FilterExpandableGroup filterGroup = mFilterExpandableGroups.get(i);
                mFilterAdapter.setGroupExpanded(i, false);
                for (int j = 0; j < filterGroup.getItems().size(); j++) {
                    FilterBean filterBean = (FilterBean) filterGroup.getItems().get(j);
                    if (filterBean.getFilterId() == mSelectedFilterId) {
                        mLastFilterExpandableGroup = filterGroup;
                        mFilterAdapter.setGroupExpanded(i, isFilter);
                        groupPos = i;
                        childPos = j;
                        selectedFilterBean = filterBean;
                    }
                }
            }
            if (selectedFilterBean != null) {
                updateSelectedFilterGroup(selectedFilterBean.getGroup());
            }

            mFilterAdapter.setSelectedFilter(selectedFilterBean);
            mFilterAdapter.notifyDataSetChanged();
            if (showMorePop) {
                // The target is one past the last index, so the list runs to its end; this is what
                // triggers the tip check.
                smoothScrollToPosition(mFilterAdapter.getItemCount());
            } else {
                smoothScrollToPosition(getFilterPosition(groupPos, childPos));
            }
            updateSeekBarUI();
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method returns whatever it had found
            // before the failure.
            e.printStackTrace();
        }

        return selectedFilterBean;
    }

    @Override
    protected void initWidgets() {
        // The guard keeps a second initWidgets call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initRecyclerView(mRootView);
        mSbFilter = (SeekBar) mRootView.findViewById(R.id.sb_filter);
        mBtnOri = mRootView.findViewById(R.id.btn_ori);
        mSbFilter.setOnSeekBarChangeListener(this);
        mBtnOri.setOnTouchListener(this);

        updateBtnOri();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
        }
        // Returns false so the touch is not consumed and the button's default handling still runs.
        return false;
    }

    private void onTouchOri(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing posts ActiveHolder(false). Releasing posts true, and so does CANCEL, so
                // an interrupted gesture still restores the effect.
                EventBus.getDefault().post(new ActiveHolder(false));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new ActiveHolder(true));
                break;
        }
    }

    private void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_camera_filter_container);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new SmoothLayoutManager(mActivity, 150);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        mLayoutManager.setOrientation(0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll movement closes the tip right away.
                if (mFilterMorePopWindow != null) {
                    mFilterMorePopWindow.dismiss();
                    mFilterMorePopWindow = null;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = mFilterAdapter.getItemCount();
                        Logger.info(TAG, "lastCompletelyVisibleItemPosition :" + lastCompletelyVisibleItemPosition + ", itemCount :" + itemCount);

                        // This return leaves the listener entirely, so with tips off nothing else
                        // runs on idle.
                        if (!mIsShowMorePop) {
                            return;
                        }

                        // Reached the end: with itemCount 20, a last fully visible position of 19
                        // passes and 18 does not. mFilterMorePopWindow being null ensures a single
                        // window.
                        if (lastCompletelyVisibleItemPosition >= itemCount - 1) {
                            if (mFilterMorePopWindow == null && activityWithoutFinished()) {
                                // 1: 普通more弹窗，2: 带红点的more弹窗
                                int type = 1;
                                final boolean hasRedDot = RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class);
                                if (hasRedDot) {
                                    mFilterAdapter.refreshRedDot();
                                    type = 2;
                                }
                                // The tip flag is cleared on first show. After that, arriving at
                                // the end shows the tip again only while a red dot is pending;
                                // type 2 marks that variant.
                                boolean shouldShowPopWindow = BeautyConfig.isFilterTipsGetMoreShown(getContext()) || hasRedDot;
                                if (shouldShowPopWindow) {
                                    BeautyConfig.setFilterTipsGetMore(getContext(), false);
                                    mFilterMorePopWindow = FilterMorePopWindow.show(mRecyclerView, type);

                                    if (mOnPopWindowStateChangeListener != null) {
                                        mOnPopWindowStateChangeListener.onPopWindowShown();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    public boolean isBtnOriVisbile() {
        // Reads mBtnOri, so it may be called only after initWidgets has bound the view.
        return mBtnOri.getVisibility() == View.VISIBLE;
    }

    public void setOnPopWindowStateChangeListener(PopWindowStateChangeListener
                                                          onPopWindowStateChangeListener) {
        mOnPopWindowStateChangeListener = onPopWindowStateChangeListener;
    }

    public void setBeautyEffectChangeListener(BeautyFilterChangeListener beautyEffectChangeListener) {
        mBeautyFilterChangeListener = beautyEffectChangeListener;
    }

    public void setShowBtnOri(boolean show) {
        // The flag is stored so updateBtnOri can apply it again in initWidgets if this is called
        // before the view exists.
        this.initShowBtnOri = show;
        ViewUtils.setVisible(show, new View[]{mBtnOri});
    }

    public void setShowMorePop(boolean showMorePop) {
        this.mIsShowMorePop = showMorePop;
    }

    private void smoothScrollToPosition(int position) {
        // Centres the target by backing off half the fully visible span. Example: positions 2 to 7
        // visible gives 6 items and offset 3, so target 10 scrolls to 7.
        int visibleItemCount = Math.abs(mLayoutManager.findLastCompletelyVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition()) + 1;
        int offset = visibleItemCount / 2;
        smoothScrollToPositionOffset(position, offset);
    }

    private void smoothScrollToPositionOffset(int position, int offset) {
        Logger.info(TAG, "smoothScrollToPosition " + position + "   offset," + offset);
        // Targets at or below the offset scroll to 0 instead of a negative position. Example:
        // target 2 with offset 3 scrolls to 0.
        if (position > offset) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position - offset);
        } else {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
        }
    }

    private void updateBtnOri() {
        ViewUtils.setVisible(this.initShowBtnOri, new View[]{mBtnOri});
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {
        if (fromUser) {
            // Only user drags are handled: 3 becomes 5, 5 stays 5, 6 stays 6. The bean's alpha
            // changes in memory only; onStopTrackingTouch writes it to storage.
            alpha = alpha > FILTER_ALPHA_MIN_INTERVAL ? alpha : FILTER_ALPHA_MIN_INTERVAL;
            if (mBeautyFilterChangeListener != null) {
                mBeautyFilterChangeListener.onBeautyValueChanged(alpha);
            }
            FilterBean filterBean = FilterGroupManager.findFilterById(mSelectedFilterId);
            if (filterBean != null) {
                filterBean.setAlpha(alpha);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mBeautyFilterChangeListener != null) {
            // The listener is told through onFilterStoreClicked each time a drag ends.
            mBeautyFilterChangeListener.onFilterStoreClicked();
        }
        // Strength and thumb position are stored separately: setFilter gets the clamped bean alpha
        // and setFilterSb the raw progress. Example: a drag to 2 stores strength 5 and position 2.
        int alpha = seekBar.getProgress();
        FilterBean filterBean = FilterGroupManager.findFilterById(mSelectedFilterId);
        if (filterBean != null) {
            BeautyConfig.setFilter(filterBean.getFilterId(), getActivity(), filterBean.getAlpha());
            BeautyConfig.setFilterSb(filterBean.getFilterId(), getActivity(), alpha);
        }
    }

    private void updateSelectedFilterGroup(FilterGroupBean filterGroupBean) {
        if (filterGroupBean != null) {
            clickGroupId = filterGroupBean.groupId;
        }
    }

    private void updateSeekBarUI() {
        if (mIsShowSeekBar) {
            // Id 0 makes the bar INVISIBLE, so it keeps its space. When mIsShowSeekBar is false,
            // initData has already made the bar GONE and nothing here changes that.
            if (mSelectedFilterId == 0) {
                mSbFilter.setVisibility(View.INVISIBLE);
            } else {
                mSbFilter.setVisibility(View.VISIBLE);
            }
        }

        if (mSelectedFilterId > 0 && mSbFilter != null) {
            FilterBean selectedFilterBean = FilterGroupManager.findFilterById(mSelectedFilterId);
            if (selectedFilterBean != null) {
                int alpha = BeautyConfig.getFilter(selectedFilterBean.getFilterId(), getActivity());
                // A stored strength of 0 counts as never saved. It is seeded with the bean's alpha
                // so later reads agree.
                if (alpha == 0) {
                    BeautyConfig.setFilter(selectedFilterBean.getFilterId(), getActivity(), selectedFilterBean.getAlpha());
                    alpha = selectedFilterBean.getAlpha();
                }
                // Makes the in-memory bean follow the persisted strength, which is what
                // onStopTrackingTouch saves back.
                if (alpha != selectedFilterBean.getAlpha()) {
                    selectedFilterBean.setAlpha(alpha);
                }
                int progress = BeautyConfig.getFilterSb(selectedFilterBean.getFilterId(),
                        getActivity());
                // -1 means no saved thumb position; the bean's alpha is stored and used as the
                // start.
                if (progress == -1) {
                    BeautyConfig.setFilterSb(selectedFilterBean.getFilterId(), getActivity(),
                            selectedFilterBean.getAlpha());
                    progress = selectedFilterBean.getAlpha();
                }
                mSbFilter.setProgress(progress);
            }
        }
    }

    public boolean removeFilterMorePopWindow() {
        boolean hasRemoved = false;

        // Tips are turned off even when no window was showing; showFilterMorePopWindow or
        // setShowMorePop turn them on again.
        mIsShowMorePop = false;
        if (mFilterMorePopWindow != null) {
            // The listener hears about the dismissal only while the activity is not finishing.
            if (activityWithoutFinished() && mOnPopWindowStateChangeListener != null) {
                mOnPopWindowStateChangeListener.onPopWindowDismissed();
            }
            mFilterMorePopWindow.dismiss();
            mFilterMorePopWindow = null;
            hasRemoved = true;
        }
        return hasRemoved;
    }

    private void setFilterList(ArrayList<FilterGroupBean> filterGroupBeans) {
        // The break leaves only the inner loop, so a later group holding the same id overwrites
        // the result. When no group matches, mSelectedGroupId keeps its previous value.
        mFilterExpandableGroups = FilterAdapter.toExpandableGroups(filterGroupBeans);
        //确定选中添加filter的所属group
        if (filterGroupBeans != null && !filterGroupBeans.isEmpty()) {
            for (FilterGroupBean groupBean : filterGroupBeans) {
                if (groupBean.filterBeans != null && !groupBean.filterBeans.isEmpty()) {
                    for (FilterBean filterBean : groupBean.filterBeans) {
                        if (filterBean.getFilterId() == mSelectedFilterId) {
                            mSelectedGroupId = groupBean.groupId;
                            Logger.info(TAG, "init mSelectedGroupId :" + mSelectedGroupId);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initSelectedFilterId(int filterId) {
        mSelectedFilterId = filterId;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brings the tip back only if onStop had to take one down.
        if (hasDismissMorePop) {
            showFilterMorePopWindow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping removes the tip, which also clears mIsShowMorePop. The result decides whether
        // onResume restores it.
        hasDismissMorePop = removeFilterMorePopWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidgets.
        EventBus.getDefault().unregister(this);
    }

    public void showFilterMorePopWindow() {
        // Returns if a tip window is already showing.
        if (mFilterMorePopWindow != null) {
            return;
        }

        if (mFilterAdapter != null) {
            // Turns tips back on and runs the list to its end, leaving the show-or-skip decision
            // to the idle-scroll handler.
            mIsShowMorePop = true;
            smoothScrollToPosition(mFilterAdapter.getItemCount());
        }
    }

    //为滤镜End 返回选中合适的位置
    private int getFilterPosition(int groupPos, int childPos) {
        // Counts the children of the groups before groupPos, then adds childPos + 1. Example: if
        // getChildCountAt(0) returns 3 and getChildCountAt(1) returns 4, group 2 child 1 gives 3 +
        // 4 + 1 + 1 = 9.
        int position = 0;
        for (int i = 0; i < groupPos; i++) {
            position += mFilterAdapter.getChildCountAt(i);
        }
        position += childPos + 1;
        return position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterChangedEvent event) {
        Logger.info(TAG, "onMessageEvent event:" + event.toString());
        // The adapter redraws the group named in the event.
        mFilterAdapter.updateGroupState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RangeHolder event) {
        Logger.info(TAG, "onMessageEvent event:" + event.toString());
        // isSaveIntercepted posts RangeHolder(groupId, remaining free uses). Its first value is
        // turned into a FilterChangedEvent without animation so that group is redrawn.
        mFilterAdapter.updateGroupState(new FilterChangedEvent(event.getFirst(), false));
    }

    /**
     * @param filterId 滤镜id
     * @return 与当前选中的滤镜相同时返回true
     */
    public boolean changeSelectFilter(final int filterId) {
        // For a new id, the list is rescanned, the group id is recorded and the listener gets the
        // bean, or null if the id is not listed. The premium hint is refreshed only when a
        // listener is set. For the same id, nothing happens.
        final boolean isSame = mSelectedFilterId == filterId;
        if (!isSame) {
            mSelectedFilterId = filterId;

            FilterBean filter = recyclerScrollSelectedFilter(
                    !(mSelectedFilterId == FilterGroupBean.FILTER_ID_SPECIAL_1 || mSelectedFilterId == FilterGroupBean.FILTER_ID_SPECIAL_2));
            if (filter != null) {
                mSelectedGroupId = filter.getGroupId();
            }
            if (mBeautyFilterChangeListener != null) {
                mBeautyFilterChangeListener.onFilterSelected(filter);

                //查找选中滤镜对应的group是否是付费
                refreshPremiumFeatureHint(filter);
            }
        }

        return isSame;
    }

    @Override
    public void showPurchaseDialog(boolean isPurchase) {
        super.showPurchaseDialog(isPurchase);
        if (mPurchaseFilterGroupBean != null) {
            // Records, per group, that the purchase dialog has been shown.
            FilterConfigManager.INSTANCE.markPurchaseDialogShown(mPurchaseFilterGroupBean.groupId);
        }
    }

    @Override
    public void unlockFunction(boolean showAnimator) {
        // The flag is read before super.unlockFunction runs. Its negation goes into the event
        // together with clickGroupId.
        boolean request = isRequestAdintersitial();
        super.unlockFunction(showAnimator);
        EventBus.getDefault().post(new FilterChangedEvent(clickGroupId, showAnimator, !request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder eventType) {
        // A false flag is ignored, and so is an event that arrives before initData has created the
        // adapter.
        if (eventType.getFlag() && mFilterAdapter != null) {
            setFilterList(FilterGroupManager.getVisibleGroups());
            mFilterAdapter.updateGroups(mFilterExpandableGroups);
            // After a rebuild, any tip is removed and tips are turned off.
            removeFilterMorePopWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledHolder enabledHolder) {
        // Changes the view only; initShowBtnOri keeps the value setShowBtnOri gave it.
        ViewUtils.setVisible(enabledHolder.enabled, new View[]{mBtnOri});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexHolder index) {
        // Re-sending the current id does nothing: the store dialog stays open.
        if (index.getIndex() == mSelectedFilterId) {
            return;
        }
        FilterBean selectedFilter = FilterGroupManager.findFilterById(index.getIndex());
        // A selection made elsewhere closes the store dialog if it is still showing.
        if (filterStoreFragmentIsResume()) {
            filterStoreFragment.dismissAllowingStateLoss();
        }
        if (selectedFilter != null) {
            if (changeSelectFilter(selectedFilter.getFilterId())) {
                if (mLastFilterExpandableGroup instanceof FilterExpandableGroup) {
                    if (!mFilterAdapter.isGroupExpanded(mLastFilterExpandableGroup)) {
                        mFilterAdapter.collapseGroup(mLastFilterExpandableGroup);
                        ((FilterExpandableGroup) mLastFilterExpandableGroup).setExpanded(true);
                        mFilterAdapter.notifyItemChanged(((FilterExpandableGroup) mLastFilterExpandableGroup).getItemPosition());
                    }
                    smoothScrollToPositionOffset(((FilterExpandableGroup) mLastFilterExpandableGroup).getItemPosition(), 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CodeHolder code) {
        // The code is the id of a pack to delete; 0 is ignored.
        if (code.getCode() != 0) {
            if (filterStoreFragmentIsResume()) {//删除包，且对话框仍在
                // The pack in use gets an extra confirmation first. On confirm, the My Kit check
                // runs, then the selection reverts to id 0 before the group is deleted, so no
                // filter from the removed pack stays selected.
                if (checkUsingFilterPackage(code.getCode())) {
                    AlertDialogBuilder
                            .with(getActivity())
                            .setMessage(R.string.tips_delete_filter_pack_message)
                            .setConfirmText(R.string.tips_delete_filter_pack_ok)
                            .setCancelText(R.string.tips_delete_filter_pack_cancel)
                            .setConfirmListener(view -> checkMyKitFilterGroup(code.getCode(), () -> {
                                changeSelectFilter(0);
                                FilterConfigManager.INSTANCE.deleteGroup(code.getCode());
                                EventLogger.logEvent("filter_delete_in_filterlist", "filter_pack_id", code.getCode() + "");
                            }))
                            .show(this.getChildFragmentManager());
                } else {
                    // A pack that is not in use skips the first confirmation and goes straight to
                    // the My Kit check.
                    checkMyKitFilterGroup(code.getCode(), () -> {
                        FilterConfigManager.INSTANCE.deleteGroup(code.getCode());
                        EventLogger.logEvent("filter_delete_in_filterlist", "filter_pack_id", code.getCode() + "");
                    });
                }
            } else {
                // With the store closed, no deletion happens here; the selection only drops to 0
                // if it came from that pack.
                if (checkUsingFilterPackage(code.getCode())) {
                    changeSelectFilter(0);
                }
            }
        }
    }

    private void checkMyKitFilterGroup(int groupId, Runnable deleteCallback) {
        // If any filter of the pack is saved in My Kit, a second confirmation names them;
        // confirming runs the deletion and then removes those filters from the kit, and cancelling
        // does neither. With none in the kit, the callback runs at once.
        List<FilterBeanV2> myKitFilters = getFiltersInMyKit(groupId);
        if (!myKitFilters.isEmpty()) {
            AlertDialogBuilder.with(getActivity())
                    .setTitle(R.string.my_kit_delete_filter_pack_prompt_title)
                    .setMessage(String.format(getResources().getString(R.string.my_kit_delete_filter_pack_prompt_content), getFilterName(myKitFilters)))
                    .setConfirmText(R.string.my_kit_delete_filter_pack_prompt_delete)
                    .setCancelText(R.string.cancel)
                    .setConfirmListener(view -> {
                        if (deleteCallback != null) {
                            deleteCallback.run();
                        }
                        deleteMyKitFilters(myKitFilters);
                    }).show(getChildFragmentManager());
        } else {
            deleteCallback.run();
        }

    }

    private void deleteMyKitFilters(List<FilterBeanV2> filters) {
        for (FilterBeanV2 filter : filters) {
            // My Kit entries are keyed by the filter id as a string.
            MyKitManager.getInstance().removeFilter(filter.getFilterId() + "");
        }
    }

    private List<FilterBeanV2> getFiltersInMyKit(int groupId) {
        List<FilterBeanV2> filters = new ArrayList<>();
        // A missing group or a null filter list yields an empty list, so the deletion goes ahead
        // without a My Kit prompt.
        FilterGroup group = FilterConfigManager.INSTANCE.getGroup(groupId);
        if (group != null) {
            List<FilterBeanV2> filterInfos = group.getFilterInfos();
            if (filterInfos != null) {
                for (FilterBeanV2 filter : filterInfos) {
                    if (MyKitManager.getInstance().containsFilter(filter.getFilterId() + "")) {
                        Logger.debug(TAG, "getFiltersInMyKit :" + filter.getFilterName());
                        filters.add(filter);
                    }
                }
            }
        }
        return filters;
    }

    private String getFilterName(List<FilterBeanV2> filters) {
        StringBuilder name = new StringBuilder();
        for (FilterBeanV2 filter : filters) {
            // A separator is added before every name after the first: ["Warm", "Soft"] gives
            // "Warm, Soft".
            if (!TextUtils.isEmpty(name.toString())) {
                name.append(", ");
            }
            name.append(filter.getFilterName());
        }
        return name.toString();
    }

    public boolean isSaveIntercepted(FilterBean selectedFilter) {
        // Returns true when saving must be blocked. A fragment that is not added, a null filter, a
        // free group or an unlocked group all give false.
        if (isAdded() && selectedFilter != null) {
            FilterGroupBean filterGroupBean = selectedFilter.getGroup();
            if (filterGroupBean != null && filterGroupBean.isPaid()) {
                int freeVideoCount = PurchaseUtilsKt.getFreeCount(filterGroupBean.productId);
                if (filterGroupBean.isUnlocked()) {
                    return false;
                } else if (freeVideoCount > 0) {
                    // One free use is consumed and saved, and the remaining count is broadcast so
                    // the group's badge redraws. Example: 2 left becomes 1, and the save is
                    // allowed.
                    freeVideoCount--;
                    PurchaseUtilsKt.setFreeCount(filterGroupBean.productId, freeVideoCount);
                    EventBus.getDefault().post(new RangeHolder(filterGroupBean.groupId, freeVideoCount));
                    return false;
                } else {
                    // No free uses remain. The group is remembered for createPurchaseInfo, and the
                    // base lock check decides.
                    mPurchaseFilterGroupBean = filterGroupBean;
                    return super.isLock();
                }
            }
        }
        return false;
    }

    /**
     * 判断当前是否使用了被删除了的组件,用于返回原图
     *
     * @return true =使用了被删除了的组件
     */
    private boolean checkUsingFilterPackage(int filterPack) {
        boolean isSelected = false;
        // Ids of 0 or below, including the initial -1, never count as in use.
        if (mSelectedGroupId > 0) {
            isSelected = mSelectedGroupId == filterPack;
        }
        return isSelected;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterListChangedEvent event) {
        RedDotManager.RedDotRegistry.shouldShow(RedDot.Filter.class);
    }

    public static String getAlphaTextValue(int value) {
        // Text form of a strength, with the same lower bound as the seek bar: 3 gives "5", 5 gives
        // "5", 42 gives "42".
        return value < FILTER_ALPHA_MIN_INTERVAL ? String.valueOf(FILTER_ALPHA_MIN_INTERVAL) : String.valueOf(value);
    }

    /**
     * Collects the launch options and packs them into the fragment's arguments under the shared
     * keys.
     */
    public static class FilterBuilder {
        private int selectedFilterId;
        private ArrayList<FilterGroupBean> groups;
        private boolean seekBarVisible = true;
        private boolean morePopShow = true;
        private int recyclerBackground = -1;
        private String imagePath;
        private int fromTag;

        public FilterBuilder(int selectedFilterId, ArrayList<FilterGroupBean> groups) {
            this.selectedFilterId = selectedFilterId;
            this.groups = groups;
        }

        public FilterBuilder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public FilterBuilder setSeekBarVisible(boolean seekbar){
            this.seekBarVisible = seekbar;
            return this;
        }

        public FilterBuilder setMorePopShow(boolean morePop){
            this.morePopShow = morePop;
            return this;
        }

        public FilterBuilder setRecyclerBackground(int backgroundid){
            this.recyclerBackground = backgroundid;
            return this;
        }

        public FilterBuilder setFromTag(int tag) {
            this.fromTag = tag;
            return this;
        }

        /**
         * Background and image path are written only when set, so a reader falls back to its
         * defaults: -1 for the background, null for the path.
         */
        public FilterFragment build(){
            FilterFragment fragment = new FilterFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(FILTER_GROUP, groups);
            bundle.putInt(FILTER_SELECTED_ID,selectedFilterId);
            bundle.putBoolean(FILTER_SEEKBAR_IS_VISIBLE,seekBarVisible);
            bundle.putBoolean(FILTER_MORE_POP_IS_SHOW,morePopShow);
            bundle.putInt(FILTER_FROM_TAG, fromTag);
            if(recyclerBackground != -1){
                bundle.putInt(FILTER_RECYCEL_BACKGROUP,recyclerBackground);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                bundle.putString(FILTER_MODEL_IMAGE_PATH, imagePath);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
