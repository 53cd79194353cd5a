/*
 * Lists the filter groups of one store type as cards in a two-column grid and routes taps on them
 * to dialogs. newInstance() stores the type in the arguments. initData() registers on the default
 * EventBus, loads the groups for that type from FilterGroupManager, wraps each one as a
 * FilterStoreBean and hands the list to the adapter. A card tap opens FilterStoreCardFragment only
 * when the network is available, and a more tap opens FilterStoreBottomFragment. FlagHolder and
 * GroupHolder events, delivered on the main thread, reload or redraw the list until onDestroy
 * unregisters.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meitu.library.util.net.NetworkUtils;
import com.lanvaria.library.common.ui.BaseFragment;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.util.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterStoreBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.GroupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterStoreAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The FilterPagerFragment for Filter Store.
 *
 */
public class FilterStorePagerFragment extends BaseFragment implements FilterStoreAdapter.OnFilterItemClickListener {

    private static final String TAG = "FilterStorePagerFragment";

    /**
     * Type values passed to newInstance() and then on to FilterGroupManager.getGroupsByType() and
     * the adapter.
     */
    public static final int FILTER_STORE_TYPE_PREMIUM = 1;//filter for purchase
    public static final int FILTER_STORE_TYPE_FREE = 2;//filter for free
    public static final int FILTER_STORE_TYPE_DOWNLOAD = 4;//filter packet is all downloaded

    private static final String FILTER_STORE_TYPE_TAG = "filter_store_type_tag";

    private RecyclerView mFilterPagerRecyclerView;
    private FilterStoreAdapter mAdapter;
    /**
     * Stays 0 until initData() copies the type from the arguments.
     */
    private int mFilterStoreType = 0;

    public static FilterStorePagerFragment newInstance(int type) {
        FilterStorePagerFragment fragment = new FilterStorePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILTER_STORE_TYPE_TAG, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_store_page_layout;
    }

    @Override
    protected void initWidgets() {
        mFilterPagerRecyclerView = (RecyclerView) findViewById(R.id.filter_store_pager_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mFilterPagerRecyclerView.setLayoutManager(gridLayoutManager);
        mFilterPagerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dp(16.0F);
                // position of this child in the list
                int position = parent.getChildAdapterPosition(view);
                // Odd positions sit in the right column and get 16dp outside and 8dp inside; even
                // positions get the mirror image. The two 8dp insides add up to a 16dp gutter,
                // equal to the outer margins. NO_POSITION (-1) gives -1 % 2 == -1 in Java, so it
                // is treated as the left column.
                if (position % 2 == 1) {
                    outRect.right = DensityUtils.dp(16.0F);
                    outRect.left = DensityUtils.dp(8.0F);
                } else {
                    outRect.left = DensityUtils.dp(16.0F);
                    outRect.right = DensityUtils.dp(8.0F);
                }
                // Only the item at the last adapter position gets the 40dp bottom space. With 5
                // items, position 4 (left column) gets it. With 6 items, position 5 gets it and
                // its neighbour at position 4 does not.
                if (mAdapter != null && position >= mAdapter.getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dp(40.0F);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // Registration here is paired with unregister() in onDestroy(); the subscriber methods
        // below only fire between the two calls.
        EventBus.getDefault().register(this);
        mFilterStoreType = arguments.getInt(FILTER_STORE_TYPE_TAG);
        // The adapter's last flag is true for every type except FILTER_STORE_TYPE_FREE.
        mAdapter = new FilterStoreAdapter(getContext(), toFilterStoreBean(FilterGroupManager.getGroupsByType(mFilterStoreType)), mFilterStoreType, FILTER_STORE_TYPE_FREE != mFilterStoreType);
        mAdapter.setOnFilterItemClickListener(this);
        mFilterPagerRecyclerView.setAdapter(mAdapter);
        Logger.info(TAG, "mFilterStoreType :" + mFilterStoreType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected static List<FilterStoreBean> toFilterStoreBean(List<FilterGroupBean> filterGroupBeanList) {
        List<FilterStoreBean> filterStoreBeanList = new ArrayList<>();
        // Always returns a new list and never null, so the result can go straight to the adapter;
        // the order follows the input.
        if (null == filterGroupBeanList || filterGroupBeanList.size() <= 0) {
            return filterStoreBeanList;
        }
        for (FilterGroupBean filterGroupBean : filterGroupBeanList) {
            filterStoreBeanList.add(new FilterStoreBean(filterGroupBean));
        }
        return filterStoreBeanList;
    }

    @Override
    public void onFilterItemClick(FilterStoreBean bean) {
        // With no network, the card is not opened and a notice dialog is shown instead, through
        // the child fragment manager so that it belongs to this page.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            AlertDialogBuilder.create(getActivity())
                    .setMessage(R.string.filter_store_card_un_network_message)
                    .setTitle(R.string.filter_store_card_un_network_title)
                    .setPositiveButton(R.string.primary_ok)
                    .show(getChildFragmentManager());
            return;
        }

        if (null != bean) {
            FilterStoreCardFragment.show(getChildFragmentManager(), bean);
        }
    }

    @Override
    public void onFilterItemMoreClick(FilterStoreBean bean) {
        if (null != bean) {
            // FilterStoreBottomFragment.show() returns null and shows nothing when the bean has no
            // filters, so this tap can have no effect.
            FilterStoreBottomFragment.show(getChildFragmentManager(), bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        if (null != mAdapter) {
            // A true flag rebuilds the list from FilterGroupManager before redrawing; a false flag
            // only rebinds the current beans.
            if (flagHolder.getFlag()) {
                mAdapter.setFilters(toFilterStoreBean(FilterGroupManager.getGroupsByType(mFilterStoreType)));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupHolder groupHolder) {
        if (null != mAdapter) {
            // Hands the event's group to the adapter's progress update; main thread delivery lets
            // the adapter touch views.
            mAdapter.updateDownloadProgress(groupHolder.getGroup());
        }
    }

}
