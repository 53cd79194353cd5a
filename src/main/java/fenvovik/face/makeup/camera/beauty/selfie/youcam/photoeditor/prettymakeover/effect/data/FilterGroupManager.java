/*
 * Keeps two static views of filter groups in memory and answers lookups over them. groupMap holds
 * every group converted from FilterConfigManager's list and is loaded lazily on first read;
 * groupsByType holds lists built by updateGroups, keyed by the bit-flag TYPE_ constants. Each
 * conversion creates new bean objects, so updates from onGroupUpdated are merged into groupMap and
 * into the basic and advanced lists separately. Readers such as getVisibleGroups combine both
 * views under the class lock, and unzipFile extracts a filter package to disk.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data;

import android.text.TextUtils;
import android.util.SparseArray;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBeanV2;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterExpandableGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FiltersReloadEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class FilterGroupManager {
    /**
     * Each type is a single bit, so a caller can ask for several at once; for example, TYPE_BASIC
     * | TYPE_ONLINE is 5. groupsByType is only ever keyed by the single-bit values.
     */
    public final static int TYPE_BASIC = 1;
    public final static int TYPE_ADVANCED = 1 << 1;
    public final static int TYPE_ONLINE = 1 << 2;
    public final static int TYPE_LOCAL = 1 << 3;

    private static Map<Integer, FilterGroupBean> groupMap = new LinkedHashMap<>();
    private static SparseArray<ArrayList<FilterGroupBean>> groupsByType = new SparseArray<>();


    /**
     * Loads groupMap, without posting events, when it is empty. The emptiness check sits outside
     * the lock, and a conversion that yields no groups leaves the map empty, so the next call
     * converts again.
     */
    private static Collection<FilterGroupBean> getAllGroups() {
        if (groupMap.isEmpty()) {
            synchronized (FilterGroupManager.class) {
                reloadGroups(false);
            }
        }
        return groupMap.values();
    }

    /**
     * Merges into every bean whose packId matches in the stored list for exactly this type; a type
     * with no stored list, or a combined mask such as 5, finds nothing.
     */
    public static void applyGroupUpdate(int type, FilterGroup filterGroup) {
        if (filterGroup == null) {
            return;
        }
        if (groupsByType.indexOfKey(type) >= 0) {
            ArrayList<FilterGroupBean> groupBeans = groupsByType.get(type);
            for (FilterGroupBean groupBean : groupBeans) {
                if (filterGroup.getPackId() == groupBean.packId) {
                    mergeGroupInfo(filterGroup, groupBean);
                }
            }
        }
    }

    /**
     * The groupMap bean is merged only if its pack id is already present; the typed lists are
     * refreshed either way, all while the class lock is held.
     */
    public static void onGroupUpdated(FilterGroup filterGroup) {
        if (filterGroup == null) {
            return;
        }
        synchronized (FilterGroupManager.class) {
            if (groupMap.containsKey(filterGroup.getPackId())) {
                mergeGroupInfo(filterGroup, groupMap.get(filterGroup.getPackId()));
            }
            refreshGroup(filterGroup);
        }
    }

    /**
     * Only the basic and advanced lists are updated here; local and online beans are not touched.
     */
    public static void refreshGroup(FilterGroup filterGroup) {
        applyGroupUpdate(TYPE_BASIC, filterGroup);
        applyGroupUpdate(TYPE_ADVANCED, filterGroup);
    }

    /**
     * For each incoming filter, takes the first bean whose index (the running position given
     * during conversion) equals the incoming filter id, then stops searching for that filter. The
     * path is set to the cache path as it is, without the fallback to the download path used
     * during conversion. The group's download state is copied even when the group has no filter
     * infos.
     */
    public static void mergeGroupInfo(FilterGroup filterGroup, FilterGroupBean groupBean) {
        List<FilterBean> filterBeans = groupBean.filterBeans;
        if (filterGroup.getFilterInfos() != null) {
            for (FilterBeanV2 filterBeanV2 : filterGroup.getFilterInfos()) {
                for (FilterBean filterBean : filterBeans) {
                    if (filterBeanV2.getFilterId() == filterBean.getIndex()) {
                        filterBean.setFilterConfig(filterBeanV2.getFilterConfig());
                        filterBean.setFilterPath(filterBeanV2.getCachePath());
                        filterBean.setFilterOnline(filterBeanV2.getFilterOnline());
                        break;
                    }
                }
            }
        }
        groupBean.downloaded = filterGroup.isDownloaded();
        groupBean.showLoading = filterGroup.isShowLoading();
        groupBean.loadingProgress = filterGroup.getLoadingProgress();
    }

    public static void normalizeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            key.toUpperCase();
        }
    }

    /**
     * A null or empty pack id gives false without asking the registry.
     */
    public static boolean hasRedDot(String packId) {
        return !TextUtils.isEmpty(packId) && RedDotManager.RedDotRegistry.shouldShow(packId);
    }

    public static void reloadGroups() {
        reloadGroups(true);
    }

    /**
     * Replaces groupMap with a fresh conversion; the events (FlagHolder, FiltersReloadEvent) are
     * posted from a background thread only when postEvent is true.
     */
    public static void reloadGroups(boolean postEvent) {
        // The field is replaced, not filled in place, so a collection obtained earlier from
        // getAllGroups keeps showing the old beans.
        groupMap = FilterGroupConverter.convertGroups(FilterConfigManager.INSTANCE.getFilterGroups());
        if (postEvent) {
            ThreadHelper.runInBackground(() -> {
                EventBus.getDefault().post(new FlagHolder(true));
                EventBus.getDefault().post(new FiltersReloadEvent());
            });
        }
    }

    /**
     * The local map shadows the static groupMap, so this only rebuilds groupsByType and leaves the
     * lazily loaded groups as they were.
     */
    public static void updateGroups(int type, ArrayList<FilterGroup> groups) {
        Map<Integer, FilterGroupBean> groupMap = FilterGroupConverter.convertGroups(groups);
        classifyGroups(type, groupMap.values());
    }


    /**
     * Returns the stored list itself, so changes the caller makes to it, such as removals in
     * extractFilters, alter the shared state. A missing type yields a fresh empty list that is not
     * stored.
     */
    public static ArrayList<FilterGroupBean> getGroupsByType(int type) {
        synchronized (FilterGroupManager.class) {
            if (groupsByType.indexOfKey(type) < 0) {
                return new ArrayList<>();
            } else {
                return groupsByType.get(type);
            }
        }
    }

    /**
     * True once any online list has been stored, even an empty one put there by resetGroups.
     */
    public static boolean hasOnlineGroups() {
        return groupsByType.indexOfKey(TYPE_ONLINE) >= 0;
    }

    /**
     * Each non-local group lands in at most one list, tried in the order basic, advanced, online,
     * and only for types set in the mask. With type 5 (basic and online), a basic group goes to
     * TYPE_BASIC, while an advanced group skips the unset advanced bit and goes to TYPE_ONLINE if
     * its pack is not locked. Lists are stored only for types that receive a group, so a requested
     * type with no match keeps its previous list.
     */
    private static void classifyGroups(int type, Collection<FilterGroupBean> groupBeans) {
        if (groupBeans == null || groupBeans.isEmpty()) {
            resetGroups(type);
            return;
        }

        SparseArray<ArrayList<FilterGroupBean>> groupListMap = new SparseArray<>();
        for (FilterGroupBean groupBean : groupBeans) {
            // local groups only ever go to TYPE_LOCAL
            if (groupBean.local) {
                if ((type & TYPE_LOCAL) > 0) {
                    addToType(TYPE_LOCAL, groupListMap, groupBean);
                }
                continue;
            }
            if ((type & TYPE_BASIC) > 0 && groupBean.isBasic()) {
                addToType(TYPE_BASIC, groupListMap, groupBean);
                continue;
            }
            if ((type & TYPE_ADVANCED) > 0 && groupBean.isAdvanced()) {
                addToType(TYPE_ADVANCED, groupListMap, groupBean);
                continue;
            }
            if ((type & TYPE_ONLINE) > 0 && !FilterConfigManager.INSTANCE.isGroupLocked(groupBean.packId)) {
                addToType(TYPE_ONLINE, groupListMap, groupBean);
            }
        }
    }

    /**
     * Clears only the first set type in the order local, basic, advanced, online; for type 5 only
     * TYPE_BASIC is emptied, and TYPE_ONLINE keeps its list.
     */
    private static void resetGroups(int type) {
        if ((type & TYPE_LOCAL) > 0) {
            groupsByType.put(TYPE_LOCAL, new ArrayList<FilterGroupBean>());
            return;
        }
        if ((type & TYPE_BASIC) > 0) {
            groupsByType.put(TYPE_BASIC, new ArrayList<FilterGroupBean>());
            return;
        }
        if ((type & TYPE_ADVANCED) > 0) {
            groupsByType.put(TYPE_ADVANCED, new ArrayList<FilterGroupBean>());
            return;
        }
        if ((type & TYPE_ONLINE) > 0) {
            groupsByType.put(TYPE_ONLINE, new ArrayList<FilterGroupBean>());
        }
    }

    /**
     * groupListMap is fresh for each classifyGroups pass, so the first group of a type starts a
     * new list that replaces the stored one. Later groups append to that same list object, which
     * groupsByType shares.
     */
    private static void addToType(int type, SparseArray<ArrayList<FilterGroupBean>> groupListMap, FilterGroupBean groupBean) {
        ArrayList<FilterGroupBean> groupBeanList = groupListMap.indexOfKey(type) < 0 ? new ArrayList<FilterGroupBean>() : groupListMap.get(type);
        groupBeanList.add(groupBean);
        groupListMap.put(type, groupBeanList);
        groupsByType.put(type, groupBeanList);
    }

    /**
     * Extracts every entry of the zip at zipPath below destPath. destPath is read before the try,
     * so a null value throws rather than returning false. Any failure while reading or writing
     * returns false, and files already written stay on disk.
     */
    public static boolean unzipFile(String zipPath, String destPath) {
        if (!destPath.endsWith("/")) {
            destPath += "/";
        }
        byte b[] = new byte[4096];
        ZipInputStream zipInputStream = null;
        BufferedOutputStream cacheStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            // The trailing separator makes the prefix check below reject a sibling such as dest2
            // when the destination is dest.
            String canonicalDest = new File(destPath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                File file = new File(destPath + zipEntry.getName());
                // skip entries that would land outside the destination directory
                if (!file.getCanonicalPath().startsWith(canonicalDest)) {
                    zipInputStream.closeEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    //获取文件的父目录
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    int size = 0;
                    cacheStream = new BufferedOutputStream(new FileOutputStream(file), 4096);
                    while ((size = zipInputStream.read(b, 0, 4096)) != -1) {
                        cacheStream.write(b, 0, size);
                    }
                    cacheStream.flush();
                    cacheStream.close();
                } else {
                    file.mkdirs();
                }
                zipInputStream.closeEntry();
            }
            // false when no file entry was written
            return cacheStream != null;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cacheStream != null) {
                try {
                    cacheStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void bindPurchaseInfo(FilterExpandableGroup headerViewHolder, FilterGroupBean filterGroupBean) {
        if (filterGroupBean != null && !TextUtils.isEmpty(filterGroupBean.productId)) {
            headerViewHolder.setFreeCount(PurchaseUtilsKt.getFreeCount(filterGroupBean.productId));
        }
    }

    /**
     * A null filter counts as available, and so does any filter of an advanced group; every other
     * filter needs purchase access to its group's product id.
     */
    public static boolean isFilterAvailable(FilterBean filterBean) {
        if (filterBean == null) {
            return true;
        }
        FilterGroupBean filterGroupBean = filterBean.getGroup();
        if (filterGroupBean.isAdvanced()) {
            return true;
        }
        return PurchaseUtilsKt.hasAccess(filterGroupBean.productId);
    }

    /**
     * Groups that are remote but not downloaded, or that have packId -1, are removed from the list
     * passed in; locked groups stay in it but add no filters. Removal waits until after the loop,
     * because removing during the for-each would throw ConcurrentModificationException.
     */
    public static ArrayList<FilterBean> extractFilters(ArrayList<FilterGroupBean> groups) {
        ArrayList<FilterBean> filterBeans = new ArrayList<>();
        ArrayList<FilterGroupBean> deletedGroups = new ArrayList<>();
        if (groups != null) {
            for (FilterGroupBean filterGroupBean : groups) {
                if ((filterGroupBean.isRemote() && !filterGroupBean.isDownloaded())
                        || filterGroupBean.packId == -1) {
                    deletedGroups.add(filterGroupBean);
                    continue;
                }

                if (FilterConfigManager.INSTANCE.isGroupLocked(filterGroupBean.packId)) {
                    continue;
                }

                filterBeans.addAll(filterGroupBean.filterBeans);
            }
            groups.removeAll(deletedGroups);
        }
        return filterBeans;
    }

    /**
     * Matches the filter id (what its callers hold: the saved filter, kit entries); returns null
     * when none matches.
     */
    public static FilterBean findFilterById(int index) {
        // The first match wins, searched in getVisibleGroups order, so the packId 0 group is
        // checked before the local and online groups.
        ArrayList<FilterGroupBean> groups = getVisibleGroups();
        for (FilterGroupBean group : groups) {
            for (FilterBean filterBean : group.filterBeans) {
                if (index == filterBean.getFilterId()) {
                    return filterBean;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list in this order: the packId 0 group from groupMap, local groups that are not
     * remote or are downloaded, the stored online groups, then the packId -1 group. Other groupMap
     * groups are left out. getAllGroups may reload groupMap while the lock is held, which works
     * because the lock is reentrant.
     */
    public static ArrayList<FilterGroupBean> getVisibleGroups() {
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        synchronized (FilterGroupManager.class) {
            if (groupsByType.indexOfKey(TYPE_LOCAL) >= 0) {
                ArrayList<FilterGroupBean> localGroups = groupsByType.get(TYPE_LOCAL);
                for (FilterGroupBean local : localGroups) {
                    if (!local.isRemote() || local.isDownloaded()) {
                        groups.add(local);
                    }
                }
            }
            if (groupsByType.indexOfKey(TYPE_ONLINE) >= 0) {
                groups.addAll(groupsByType.get(TYPE_ONLINE));
            }
            Collection<FilterGroupBean> filterGroupBeans = getAllGroups();
            for (FilterGroupBean group : filterGroupBeans) {
                if (group.packId == 0) {
                    groups.add(0, group);
                } else if (group.packId == -1) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /**
     * Gathers the filters of the same local and online groups as getVisibleGroups, but without the
     * packId 0 and -1 groups, skipping groups that have no filters.
     */
    public static ArrayList<FilterBean> getAllFilters() {
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        synchronized (FilterGroupManager.class) {
            if (groupsByType.indexOfKey(TYPE_LOCAL) >= 0) {
                ArrayList<FilterGroupBean> localGroups = groupsByType.get(TYPE_LOCAL);
                for (FilterGroupBean local : localGroups) {
                    if (!local.isRemote() || local.isDownloaded()) {
                        groups.add(local);
                    }
                }
            }
            if (groupsByType.indexOfKey(TYPE_ONLINE) >= 0) {
                groups.addAll(groupsByType.get(TYPE_ONLINE));
            }
            // The result is unused; the call only makes sure groupMap is loaded.
            getAllGroups();
        }
        ArrayList<FilterBean> filterBeans = new ArrayList<>();
        for (FilterGroupBean group : groups) {
            if (group.filterBeans == null || group.filterBeans.isEmpty()) {
                continue;
            }
            filterBeans.addAll(group.filterBeans);
        }
        return filterBeans;
    }
}
