/*
 * Picks a random filter id with odds set by per-filter weights, while keeping recently picked
 * filters from coming back too soon. load must run first: it fills a pool list that holds each
 * accepted filter id once per unit of weight, sets the totals, and reads a per-id state map from
 * BeautyConfig. pickRandomFilter draws from that pool, tests the draw against the short pick
 * history through isFilterUsable, and records it with addToHistory. recordUse counts uses per
 * filter and, at fixed counts, adds extra pool copies and saves the state map back to
 * BeautyConfig.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data;

import android.content.Context;
import android.text.TextUtils;

import com.meitu.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;

public class RandomFilterPicker {

    private static final String TAG = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.i.d.e";
    /**
     * Scales the cooldown formula in isFilterUsable. A larger value means longer cooldowns before
     * the clamp.
     */
    private static final int RATIO_FACTOR = 4;
    /**
     * Caps both the length of recentFilters and the cooldown window computed in isFilterUsable.
     */
    private static final int MAX_HISTORY = 6;

    /**
     * Sum taken during load. On a first load it adds up the beans' weights; on later loads it adds
     * up the stored sort orders. recordUse does not change it, so isFilterUsable keeps using the
     * value from load.
     */
    private int totalWeight = 0;
    private int filterCount = 0;
    private List<Integer> filterIds;
    /**
     * Recent picks, newest at index 0, never more than MAX_HISTORY entries.
     */
    private List<Integer> recentFilters = new ArrayList<>();
    private HashMap<Integer, FilterBean> filterBeans;

    /**
     * Per-filter state keyed by filter id. It is read from and written back to BeautyConfig, and
     * every method here shares it.
     */
    private HashMap<Integer, FilterCacheInfo> filterStates;


    public void load(Context context, ArrayList<FilterGroupBean> filterGroupBeans) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        filterStates = BeautyConfig.getRandomFilterBeanMap(context);
        if (filterStates == null) {
            filterStates = new HashMap<>();
        }

        // An empty stored map means no state has been saved yet, so new states are built from the
        // beans. Otherwise the stored states are only looked up, never created here.
        boolean isFirst = filterStates.isEmpty();


        filterIds = new ArrayList<>();
        totalWeight = 0;
        filterCount = 0;
        filterBeans = new HashMap<>();

        if (filterGroupBeans != null && !filterGroupBeans.isEmpty()) {
            for (FilterGroupBean model : filterGroupBeans) {
                ArrayList<FilterBean> models = model.filterBeans;
                if (models == null || models.isEmpty()) {
                    continue;
                }

                for (FilterBean bean : model.filterBeans) {
                    // This only filters out null entries, because instanceof is false for null.
                    if (!(bean instanceof FilterBean)) {
                        continue;
                    }
                    // A filter with id 0 or weight 0 never enters the pool, the counts or the
                    // state map.
                    if (bean.getFilterId() == 0 || bean.getRandomWeight() == 0) {
                        continue;
                    }

                    if (isFirst) {
                        filterStates.put(bean.getFilterId(), new FilterCacheInfo(bean.getFilterId(), bean.getRandomWeight(), String.valueOf(model.groupId), 0));
                        totalWeight += bean.getRandomWeight();
                    } else {
                        // A bean with no stored state is still counted and pooled, but it adds
                        // nothing to totalWeight.
                        FilterCacheInfo beanInfo = filterStates.get(bean.getFilterId());
                        if (beanInfo != null) {
                            totalWeight += beanInfo.getSortOrder();
                        }
                    }
                    filterCount++;
                    // The pool gets as many copies of the id as the bean's own weight, not its
                    // stored sort order. For example, weights 3 and 1 give [a,a,a,b], so a is
                    // drawn 3 times in 4.
                    Integer[] array = new Integer[bean.getRandomWeight()];
                    Arrays.fill(array, bean.getFilterId());
                    filterIds.addAll(Arrays.asList(array));

                    filterBeans.put(bean.getFilterId(), bean);
                }
            }
        }

    }

    /**
     * Returns true when nothing has been loaded, when the total weight is zero, or when the
     * history is empty. Otherwise it refuses a filter whose id appears among the last few picks,
     * and heavier filters get fewer picks of cooldown.
     */
    public boolean isFilterUsable(FilterCacheInfo info) {
        boolean isCanUse = true;
        if (filterCount == 0 || totalWeight == 0) {
            isCanUse = true;
        } else if ((recentFilters != null) && (!recentFilters.isEmpty())) {


            // Example: totalWeight 30, filterCount 10 and sort order 3 give 120/30 = 4, so the
            // last 4 picks are checked. Sort order 1 gives 12, which is clamped to 6; sort order
            // 20 gives 0, which is raised to 1. A sort order of 0 makes this division throw
            // ArithmeticException.
            int factor = RATIO_FACTOR * totalWeight / (filterCount * info.getSortOrder());
            if (factor < 1) {
                factor = 1;
            } else if (factor > MAX_HISTORY) {
                factor = MAX_HISTORY;
            }

            // Because recentFilters is newest first, only the most recent factor picks are
            // compared with the filter's index.
            for (int i = 0; i < factor && i < recentFilters.size(); i++) {
                int recentlyId = recentFilters.get(i);
                if (info.getIndex() == recentlyId) {
                    isCanUse = false;
                    break;
                }
            }
            Debug.j(TAG, ">>>isRandomFilterCanUse = " + isCanUse);
        }

        return isCanUse;
    }


    /**
     * Counts one use of a loaded filter and may raise its weight. The call is ignored for
     * non-positive ids, for ids that load did not pool, and for ids that have no state.
     */
    public void recordUse(Context context, int index) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        if (index <= 0) return;
        if (!filterBeans.containsKey(index)) return;
        boolean isStateChange = false;

        FilterCacheInfo beanState = filterStates.get(index);
        if (beanState == null) return;

        // The use counter lives in the shared state and is persisted only when one of the
        // thresholds below triggers a save.
        int flag = beanState.getFlag() + 1;
        beanState.setFlag(flag);

        // Only the exact fifth use raises this filter's sort order by one and adds one more pool
        // copy, which increases its draw odds.
        if (flag == 5) {
            isStateChange = true;
            beanState.setSortOrder(beanState.getSortOrder() + 1);
            filterIds.add(index);
        }

        // At the fifteenth use, every state that shares this cache path gets the same bonus, but
        // only if all of them already have 15 or more uses. Example: if A has 16 uses and B now
        // reaches 15, both get +1; if B were still at 10 when A reached 15, nothing would happen.
        if (flag == 15) {
            String key = beanState.getCachePath();
            if (!TextUtils.isEmpty(key)) {
                ArrayList<Integer> sameMaterials = new ArrayList<>();
                boolean isLast = true;
                for (FilterCacheInfo filterBeanState : filterStates.values()) {
                    if (key.equals(filterBeanState.getCachePath())) {
                        if (filterBeanState.getFlag() >= 15) {
                            sameMaterials.add(filterBeanState.getIndex());
                        } else {
                            isLast = false;
                            break;
                        }
                    }
                }

                if (isLast && !sameMaterials.isEmpty()) {
                    isStateChange = true;
                    for (Integer s : sameMaterials) {
                        FilterCacheInfo samesBeanState = filterStates.get(s);
                        samesBeanState.setSortOrder(samesBeanState.getSortOrder() + 1);
                        filterIds.add(s);
                    }
                }
            }
        }

        // The whole state map is saved, including counters changed since the last save.
        if (isStateChange) {
            BeautyConfig.setRandomFilterBeans(context, filterStates);
        }
    }

    /**
     * Returns a pooled filter id, or -1 when the pool is null or empty. An accepted id is pushed
     * onto the history.
     */
    public int pickRandomFilter() {
        int index = -1;
        if (filterIds != null && !filterIds.isEmpty()) {
            try {
                Random random = new Random();
                // The index is uniform over the pool, so each id's chance equals its copy count
                // divided by the pool size.
                int num = random.nextInt(filterIds.size());
                Debug.j(TAG, ">>>randomFilter num=" + num);
                index = filterIds.get(num);

                FilterCacheInfo info = filterStates.get(index);
                // A draw that is still in cooldown is redrawn by recursion. hasUsableFilter ends
                // this loop when every loaded filter is in cooldown; in that case the draw is
                // accepted anyway.
                if (isFilterUsable(info) || !hasUsableFilter()) {
                    addToHistory(info);
                } else {
                    return pickRandomFilter();
                }

            } catch (Exception e) {
                Debug.b(TAG, e);
            }
        }
        return index;
    }

    /**
     * True if any loaded filter has no state or passes isFilterUsable.
     */
    private boolean hasUsableFilter() {
        for (Integer id : filterBeans.keySet()) {
            FilterCacheInfo state = filterStates.get(id);
            if (state == null || isFilterUsable(state)) {
                return true;
            }
        }
        return false;
    }

    public void addToHistory(FilterCacheInfo info) {
        if (info != null) {
            if (recentFilters == null) {
                recentFilters = new ArrayList<>();
            }
            // When the list is full, the oldest entry is dropped before the new one is inserted at
            // the front, so the size stays at MAX_HISTORY.
            if (recentFilters.size() == MAX_HISTORY) {
                recentFilters.remove(MAX_HISTORY - 1);
            }
            recentFilters.add(0, info.getIndex());
        }
    }
}
