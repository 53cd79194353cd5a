/*
 * Keeps one shared list of banner adverts. fetchAdverts loads them through BusinessUtils, records
 * their material ids, sorts them, and drops those whose stored display count has reached their
 * limit; the rest go into visibleAdverts. refreshVisibleAdverts and addAdvert rebuild
 * visibleAdverts from itself in the same way, and clearVisibleAdverts empties it. Every change
 * posts a PlaceholderModel on the default EventBus, so views can re-read the list through
 * getVisibleAdverts. Display counts are read from AppConfigStore, keyed by the material id as a
 * string.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppConfigStore;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.model.PlaceholderModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class AdvertManager {
    private List<AdvertBean> allAdverts = new ArrayList<>();
    private List<AdvertBean> visibleAdverts = new ArrayList<>();

    /**
     * Held only by sortAdverts and getVisibleAdverts; the other methods change both lists without
     * taking it.
     */
    private final Object lock = new Object();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, when the JVM initialises
     * this nested class.
     */
    private static class InstanceHolder {
        private static final AdvertManager INSTANCE = new AdvertManager();
    }

    public static AdvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void postUpdateEvent() {
        EventBus.getDefault().post(new PlaceholderModel());
    }

    /**
     * Orders by adIndex descending, then by createTime descending. Example: adIndex 5 comes before
     * 3, and with equal adIndex 2, createTime 200 comes before 100. Fully equal pairs compare as
     * 0, and Collections.sort is stable, so they keep their earlier order.
     */
    private void sortAdverts() {
        synchronized (lock) {
            if (allAdverts != null && allAdverts.size() > 0) {
                Collections.sort(allAdverts, new Comparator<AdvertBean>() {
                    @Override
                    public int compare(AdvertBean o1, AdvertBean o2) {
                        if (o1.getAdIndex() > o2.getAdIndex()) {
                            return -1;
                        } else if (o1.getAdIndex() < o2.getAdIndex()) {
                            return 1;
                        } else {
                            if (o1.getCreateTime() > o2.getCreateTime()) {
                                return -1;
                            } else if (o1.getCreateTime() < o2.getCreateTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
            }
        }
    }

    private AdvertManager() {}

    /**
     * Re-checks expiry for the adverts that are currently visible. They are copied into allAdverts
     * and sorted, and each one is kept only while its displayTimes is 0 or above its stored count.
     * Example: displayTimes 3 with a stored count of 3 sets expired; displayTimes 0 never expires.
     * Adverts dropped earlier do not come back, because the source is visibleAdverts itself.
     */
    public void refreshVisibleAdverts() {
        if (allAdverts == null || visibleAdverts == null) { return; }

        allAdverts.clear();
        allAdverts.addAll(visibleAdverts);
        sortAdverts();

        visibleAdverts.clear();
        for (int i = 0; i < allAdverts.size(); i++) {
            AdvertBean a = allAdverts.get(i);
            int count = AppConfigStore.getInstance().getInt("" + a.getMaterialId(), 0);
            if (a.getDisplayTimes() > 0 && a.getDisplayTimes() <= count) {
                a.setExpired(true);
            }
            if (!a.getExpired()) {
                visibleAdverts.add(a);
            }
        }

        postUpdateEvent();
    }

    /**
     * Returns the field itself, so callers holding it see every later clear and refill made here.
     */
    public List<AdvertBean> getVisibleAdverts() {
        synchronized (lock) {
            return visibleAdverts;
        }
    }

    public void fetchAdverts() {
        BusinessUtils.fetchBannerAdvert(new BaseDataCallback<AdvertInfos>() {
            @Override
            public void onResult(boolean success, String put, String fileName, DataModel<AdvertInfos> model) {
                Logger.d(HttpLog.TAG, "onCallback success:" + success);

                if (!success) { return; }
                AdvertInfos infos = model.data;
                if (infos.getAdInfos().size() > 0) {
                    allAdverts.clear();
                    allAdverts.addAll(infos.getAdInfos());
                    // Runs before sorting, so stored ids are compared in the order received. It
                    // also runs before the count lookups below, so any AppConfigStore clear
                    // happens before those reads.
                    persistMaterialIds(allAdverts);
                    sortAdverts();

                    for (int i = 0; i < allAdverts.size(); i++) {
                        AdvertBean a = allAdverts.get(i);
                        // A displayTimes of 0 or less means no limit. Such adverts, and limited
                        // ones still under their count, have hasCounted reset to false.
                        if (a.getDisplayTimes() > 0) {
                            int count = AppConfigStore.getInstance().getInt("" + a.getMaterialId(), 0);
                            if (a.getDisplayTimes() <= count) {
                                a.setExpired(true);
                            } else {
                                a.setHasCounted(false);
                            }
                        } else {
                            a.setHasCounted(false);
                        }
                    }

                    visibleAdverts.clear();
                    for (int i = 0; i < allAdverts.size(); i++) {
                        AdvertBean a = allAdverts.get(i);
                        if (!a.getExpired()) {
                            visibleAdverts.add(a);
                        }
                    }

                    postUpdateEvent();

                } else {
                    clearVisibleAdverts();
                }
            }
        }, PurchaseUtilsKt.isAllFree());
    }

    /**
     * Merges bean into the visible adverts, re-sorts, and filters by the expired flag only; stored
     * counts are not read here. There is no duplicate check, so a bean already listed appears
     * twice.
     */
    public void addAdvert(AdvertBean bean) {
        if (allAdverts == null || visibleAdverts == null) { return; }
        allAdverts.clear();
        allAdverts.addAll(visibleAdverts);
        allAdverts.add(bean);
        sortAdverts();

        visibleAdverts.clear();
        for (int i = 0; i < allAdverts.size(); i++) {
            AdvertBean a = allAdverts.get(i);
            if (!a.getExpired()) {
                visibleAdverts.add(a);
            }
        }

        postUpdateEvent();
    }

    public void clearVisibleAdverts() {
        if (visibleAdverts != null) {
            visibleAdverts.clear();
            postUpdateEvent();
        }
    }

    /**
     * Saves the adverts' material ids as a JSON string list under BannerAdvertMaterial. If a
     * stored list exists and differs in size, or in any id at the same position, AppConfigStore
     * (the store the display counts come from) is cleared before the new list is written. Example:
     * stored [7, 9] with new ids 7, 9 changes nothing; new ids 9, 7 clear the store and write [9,
     * 7]. When nothing is stored, the list is written without clearing.
     */
    private void persistMaterialIds(List<AdvertBean> adverts) {
        boolean adverByMaterial = false;
        String tMaterialIdStrs = AppConfigStore.getInstance().getString("BannerAdvertMaterial", "");
        if (!TextUtils.isEmpty(tMaterialIdStrs)) {
            List<String> tmpMaterialIdList = new Gson().fromJson(tMaterialIdStrs, new TypeToken<List<String>>() {}.getType());
            if (tmpMaterialIdList.size() != adverts.size()) {
                adverByMaterial = true;
            }
            for (int i = 0; i < tmpMaterialIdList.size() && i < adverts.size(); ++i) {
                for (int j = 0; j < adverts.size(); ++j) {
                    if (!tmpMaterialIdList.get(i).equals(""+adverts.get(i).getMaterialId())) {
                        adverByMaterial = true;
                        break;
                    }
                }
            }
        }
        if (adverByMaterial || TextUtils.isEmpty(tMaterialIdStrs)) {
            if (adverByMaterial) {
                AppConfigStore.getInstance().clear();
            }
            ArrayList<String> newMaterialIds = new ArrayList<>();
            for (int i = 0; i < adverts.size(); ++i) {
                newMaterialIds.add("" + adverts.get(i).getMaterialId());
            }
            String materialIds = new Gson().toJson(newMaterialIds);
            AppConfigStore.getInstance().putString("BannerAdvertMaterial", materialIds);
        }
    }
}
