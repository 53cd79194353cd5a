/*
 * Tracks the camera's current filter and the flat list of visible filters, and switches filters on
 * horizontal swipes. initFilter loads the visible groups, flattens them into filterBeans, checks
 * whether the launching intent came from the selfie filter link, and picks a default. It needs the
 * activity and must run before handleSwipe or createFilterFragment. Between onCreate and onDestroy
 * the presenter receives FlagHolder events, which reload the filters and may reset the default.
 * Every method that writes currentFilterId also writes currentFilter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.os.Bundle;
import android.view.MotionEvent;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.MainCameraView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;

public class MainCameraPresenter extends BasePresenter<MainCameraView> {

    private static final String TAG = "MainCameraPresenter";

    private ArrayList<FilterGroupBean> filterGroups;
    private ArrayList<FilterBean> filterBeans = new ArrayList<>();

    private boolean fromSelfieLink;
    private int currentFilterId = 0;
    private FilterBean currentFilter;

    /**
     * Uses the saved filter id from BeautyConfig, falling back to id 0 when the saved id is
     * unknown or unavailable. It replaces the current filter only when that filter is unset or has
     * id 0, and returns true when it does. With current id 5 it returns false and keeps 5. With no
     * current filter and an unavailable saved id, it selects filter 0.
     */
    private boolean selectDefaultFilter() {
        FilterBean defaultFilter = FilterGroupManager.findFilterById(BeautyConfig.getFilterId(activity));
        if (defaultFilter == null || !FilterGroupManager.isFilterAvailable(defaultFilter)) {
            defaultFilter = FilterGroupManager.findFilterById(0);
        }

        if (defaultFilter == null || (currentFilter != null && currentFilter.getFilterId() != 0)) {
            return false;
        }

        currentFilter = defaultFilter;
        currentFilterId = currentFilter.getFilterId();
        return true;
    }

    public void setCurrentFilter(FilterBean currentFilter) {
        final int newId = currentFilter.getFilterId();
        // An equal id counts as no change, so a different FilterBean object with the same id does
        // not replace currentFilter.
        if (currentFilterId == newId) {
            return;
        }

        this.currentFilterId = newId;
        this.currentFilter = currentFilter;
    }

    public FilterFragment createFilterFragment() {
        return new FilterFragment.FilterBuilder(currentFilterId, filterGroups)
                .setFromTag(1)
                .build();
    }

    public int getCurrentFilterId() {
        return currentFilterId;
    }

    public FilterBean getCurrentFilter() {
        return currentFilter;
    }

    public void initFilter() {
        Logger.debug(TAG, "initFilter");

        // init camera filters
        filterGroups = FilterGroupManager.getVisibleGroups();
        filterBeans = FilterGroupManager.extractFilters(filterGroups);

        String uriData = activity.getIntent().getDataString();
        // String.matches must match the whole string, and the trailing .* lets any data string
        // that begins with this prefix qualify.
        fromSelfieLink = StringUtils.isNotEmpty(uriData) &&
                uriData.matches("selfiecam://selfie_filter.*");

        // init default filter
        selectDefaultFilter();
    }

    public boolean isSelfieFilterLink() {
        return fromSelfieLink;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //register event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder holder) {
        if (holder.getFlag()) {
            filterGroups = FilterGroupManager.getVisibleGroups();
            filterBeans = FilterGroupManager.extractFilters(filterGroups);

            // Only a changed default is pushed to the view, 100 ms later on the UI thread.
            boolean isVipFunChange = selectDefaultFilter();
            if(isVipFunChange) {
                ThreadHelper.runOnUiThreadDelayed(
                        () -> getView().changeFilter(currentFilterId, currentFilter, false),
                        100);
            }
        }

        // Runs for every event, so filterBeans is rebuilt from the current groups even when the
        // flag is false.
        filterBeans = FilterGroupManager.extractFilters(filterGroups);
    }

    public boolean handleSwipe(MotionEvent event, float mStartX) {
        if (filterGroups == null || filterGroups.isEmpty() || event == null) {
            return true;
        }

        // Linear search for the current filter's index. If the filter is not in the list, the
        // index ends at size; a right swipe then wraps it to 0 and a left swipe turns it into size
        // - 1.
        int currentPosition = 0;
        for (; currentPosition < filterBeans.size() && currentFilterId != filterBeans.get(currentPosition).getFilterId(); ++currentPosition) {
        }

        float distance = mStartX - event.getX();
        // A swipe of 100 or less either way restores the normal view and returns false. A longer
        // swipe moves one filter with wraparound. With 4 filters, mStartX - x = 150 at index 3
        // gives index 0, and -150 at index 0 gives index 3.
        if (distance <= 100.0F && distance >= -100.0F) {
            getView().toNormal();
            return false;
        } else if (distance > 100.0F) {
            if (++currentPosition >= filterBeans.size()) {
                currentPosition = 0;
            }
        } else if (distance < -100.0F) {
            if (--currentPosition < 0) {
                currentPosition = filterBeans.size() - 1;
            }
        }

        currentFilterId = filterBeans.get(currentPosition).getFilterId();
        currentFilter = FilterGroupManager.findFilterById(currentFilterId);
        getView().changeFilter(currentFilterId, currentFilter, false);
        return true;
    }
}
