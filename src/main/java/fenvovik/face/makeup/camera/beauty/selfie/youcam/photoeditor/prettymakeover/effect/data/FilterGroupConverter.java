/*
 * Turns a list of FilterGroup records into FilterGroupBean objects keyed by pack id, copying the
 * group fields and building one FilterBean per FilterBeanV2 in the group. Each filter bean is
 * linked back to its group bean and given a position that runs across all groups, so filter
 * indexes are unique within one conversion. The result map keeps the input order of the groups.
 * Any exception stops the conversion, and the map built so far is returned.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data;

import android.graphics.Color;

import com.lanvaria.library.common.util.StringUtils;
import com.meitu.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBeanV2;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterLangEntity;

public class FilterGroupConverter {

    /**
     * Returns an empty map for null or empty input. A later group with an already seen packId
     * replaces the earlier bean but keeps the earlier position, because LinkedHashMap orders by
     * first insertion. If Color.parseColor rejects a color string, the catch ends the loop, so the
     * failing group and every group after it are missing from the result.
     */
    public static Map<Integer, FilterGroupBean> convertGroups(ArrayList<FilterGroup> filterGroups) {
        Map<Integer, FilterGroupBean> groupBeans = new LinkedHashMap<>();
        try {
            if (filterGroups == null || filterGroups.size() <= 0) {
                return groupBeans;
            }
            // running index over the filters of all groups
            int index = 0;
            for (int i = 0; i < filterGroups.size(); i++) {
                FilterGroup group = filterGroups.get(i);
                FilterGroupBean groupBean = new FilterGroupBean(group.getPackId(), group.getPackName());
                // Without a color string, color keeps the bean's own initial value, and
                // defaultColor below copies whatever color ends up as.
                if (StringUtils.isNotEmpty(group.getColor())) {
                    groupBean.color = Color.parseColor(group.getColor());
                }
                groupBean.packId = group.getPackId();
                groupBean.productStatus = group.getProductStatus();
                groupBean.productId = group.getProductID();
                groupBean.previewPhoto = group.getPreviewPhoto();
                groupBean.local = group.isLocal();
                groupBean.downloaded = group.isDownloaded();
                groupBean.showLoading = group.isShowLoading();
                groupBean.loadingProgress = group.getLoadingProgress();
                groupBean.defaultColor = groupBean.color;
                groupBean.filterType = group.getFilterType();
                groupBean.description = group.getDescription();

                List<FilterBeanV2> filterBeanV2List = group.getFilterInfos();

                if (filterBeanV2List != null && filterBeanV2List.size() > 0) {
                    ArrayList<FilterBean> filterBeans = new ArrayList<>();
                    for (int j = 0; j < filterBeanV2List.size(); j++) {
                        FilterBeanV2 filterBeanV2 = filterBeanV2List.get(j);
                        // The first argument is the filter's position inside this group, and the
                        // label names the group and the filter; for example, the second filter of
                        // the first group gets 1 and "G0 F1".
                        FilterBean filterBean = new FilterBean(j, "G" + i + " F" + j);
                        // Unlike j, this counter does not restart per group: with 3 filters in
                        // group 0, the first filter of group 1 gets index 3.
                        filterBean.setIndex(index++);
                        filterBean.setGroupId(groupBean.packId);
                        filterBean.setFilterId(filterBeanV2.getFilterId());
                        List<FilterLangEntity> langs = new ArrayList<>();
                        // Only one language entry is created, keyed "en", and it holds the V2
                        // filter name.
                        FilterLangEntity lang = new FilterLangEntity();
                        lang.setLangKey("en");
                        lang.setLangValue(filterBeanV2.getFilterName());
                        langs.add(lang);
                        filterBean.setLangEntities(langs);
                        if (StringUtils.isNotEmpty(filterBeanV2.getColor())) {
                            filterBean.setColor(Color.parseColor(filterBeanV2.getColor()));
                        }
                        filterBean.setAlpha(filterBeanV2.getFilterAlpha());
                        if (StringUtils.isNotEmpty(filterBeanV2.getColor())) {
                            filterBean.setTextColor(Color.parseColor(filterBeanV2.getColor()));
                        }
                        filterBean.setPreviewPhoto(filterBeanV2.getPreviewPhoto());
                        // A downloaded filter is read from where it was unpacked (filterPath is its download URL).
                        filterBean.setFilterPath(filterBeanV2.getCachePath() != null ? filterBeanV2.getCachePath() : filterBeanV2.getFilterPath());
                        filterBean.setFilterConfig(filterBeanV2.getFilterConfig());
                        filterBean.setFilterOnline(filterBeanV2.getFilterOnline());
                        filterBean.setGroup(groupBean);

                        filterBean.status = 0;
                        filterBeans.add(filterBean);
                    }
                    groupBean.filterBeans = filterBeans;
                }
                // These flags are set for every group, including a group without filter infos,
                // whose filterBeans field is left unassigned here.
                groupBean.expandable = true;
                groupBean.expanded = false;
                groupBean.visible = true;

                groupBeans.put(groupBean.packId, groupBean);
            }
        } catch (Exception e) {
            Debug.c(e);
        }


        return groupBeans;
    }
}
