/*
 * Holds the user's kit of function models in memory and persists it as a serialized MyKitInfo in a
 * Mykit file under the files directory, loading and writing on the shared executor. pendingModels
 * exists only between backupModels and discardPending. It starts as a snapshot of the kit and is
 * edited by addPending, removePending and updatePendingModels. Before overwriting and saving the
 * kit, replaceModels reports the pending entries that are missing from the current kit.
 * removeUnavailableModels prunes entries that the makeup catalogue or purchase state no longer
 * allow.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit;

import android.text.TextUtils;

import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MyKitInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.EventHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class MyKitManager {
    private static MyKitManager instance;
    private static final String TAG = "g";
    /**
     * Volatile because loadModels assigns it on an executor thread; null until the first load
     * completes.
     */
    private volatile ArrayList<BaseFunctionModel> models;
    /**
     * Null outside a backup/discard session; the other pending methods then do nothing or return
     * false.
     */
    private ArrayList<BaseFunctionModel> pendingModels;

    public static MyKitManager getInstance() {
        if (instance == null) {
            synchronized (MyKitManager.class) {
                if (instance == null) {
                    instance = new MyKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null and queues another loadModels on every call made before a load finishes;
     * afterwards it returns the live list itself, so edits by callers reach later saves.
     */
    public ArrayList<BaseFunctionModel> getModels() {
        if (models == null) {
            ThreadPools.getExecutor().execute(() -> loadModels());
        }
        return models;
    }

    /**
     * The list is filled locally and assigned once, so readers never see it half built; a null or
     * empty kit still yields an empty list, which stops further loads.
     */
    public void loadModels() {
        ArrayList<BaseFunctionModel> loaded = new ArrayList<>();
        MyKitInfo mMyKitInfo = readModels(getSavePath());
        if (mMyKitInfo != null && mMyKitInfo.infos.size() > 0) {
            loaded.addAll(mMyKitInfo.infos);
        }
        models = loaded;
    }

    private String getSavePath() {
        return FileUtils.getDirPath("files") + "Mykit";
    }

    private MyKitInfo readModels(String path) {
        Object object = FileObjectUtils.readObject(path);
        if (object instanceof MyKitInfo) {
            Logger.i(TAG, "readMykitObject = true");
            return (MyKitInfo) object;
        }
        return null;
    }

    // Reports the pending models that are not among the saved ones
    private void syncPendingWithSaved() {
        if (pendingModels == null) {
            return;
        }
        // ArrayList.remove drops one equals-matching entry per saved model, so pendingModels keeps
        // only the unsaved ones.
        for (BaseFunctionModel model : models) {
            pendingModels.remove(model);
        }

        // report unlock pending mykit
        for (BaseFunctionModel model : pendingModels) {
            model.reportSavedToMykitManage();
        }
    }

    /**
     * Pending entries are compared with the kit as it was before replacement; the kit is then
     * refilled in place, so lists obtained from getModels show the new entries. Requires a loaded
     * kit.
     */
    public void replaceModels(ArrayList<BaseFunctionModel> newModels) {
        syncPendingWithSaved();
        models.clear();
        models.addAll(newModels);
        saveModels(newModels);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a filter whose id is null;
     * returns false while the kit is unloaded.
     */
    public boolean containsFilter(String filterId) {
        if (models != null) {
            for (BaseFunctionModel model : models) {
                if (model instanceof FilterFunctionModel) {
                    if (TextUtils.equals(filterId, ((FilterFunctionModel) model).id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the first matching filter is removed and saved; no match writes nothing.
     */
    public void removeFilter(String filterId) {
        if (models != null) {
            Iterator<BaseFunctionModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                BaseFunctionModel model = iterator.next();
                if (model instanceof FilterFunctionModel) {
                    if (TextUtils.equals(filterId, ((FilterFunctionModel) model).id)) {
                        iterator.remove();
                        saveModels(models);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The write runs later on the executor and its result is only logged; MyKitInfo wraps the list
     * when the task runs, not at this call.
     */
    public void saveModels(ArrayList<BaseFunctionModel> models) {
        ThreadPools.getExecutor().execute(() -> {
            boolean saved = writeModels(new MyKitInfo(models), getSavePath());
            Logger.i(TAG, "saveToMyKit =" + saved);
        });
    }

    private boolean writeModels(MyKitInfo mMyKitInfo, String path) {
        return FileObjectUtils.writeObject(path, mMyKitInfo);
    }

    /**
     * A second call during an open session keeps the first snapshot; models must be loaded, since
     * addAll on null throws.
     */
    public void backupModels() {
        if (pendingModels == null) {
            pendingModels = new ArrayList<>();
            pendingModels.addAll(models);
        }
    }

    /**
     * A null list or no open session changes nothing and posts no event; unlike addPending,
     * duplicates are not filtered.
     */
    public void updatePendingModels(ArrayList<BaseFunctionModel> infos) {
        if (infos != null && pendingModels != null) {
            pendingModels.clear();
            pendingModels.addAll(infos);
            EventBus.getDefault().post(new EventHolder());
        }
    }

    public void addPending(BaseFunctionModel pendingModel) {
        if (pendingModel == null || pendingModels == null || isPending(pendingModel)) {
            return;
        }

        pendingModels.add(pendingModel);
    }

    public void removePending(BaseFunctionModel pendingModel) {
        if (pendingModel == null || pendingModels == null || !isPending(pendingModel)) {
            return;
        }

        pendingModels.remove(pendingModel);
    }

    public void discardPending() {
        if (pendingModels != null) {
            pendingModels.clear();
            pendingModels = null;
        }
    }

    public boolean isPending(BaseFunctionModel model) {
        if (pendingModels != null) {
            for (BaseFunctionModel pendingModel : pendingModels) {
                if (pendingModel.equals(model)) {
                    return true;
                }
            }
        }
        return false;
    }


    // Drops models whose makeup no longer exists or whose function is locked, then saves the kit
    public void removeUnavailableModels() {
        boolean isRemoved = false;
        if (models != null) {
            Iterator<BaseFunctionModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                BaseFunctionModel model = iterator.next();
                // While the remote catalogue is not loaded, each makeup entry calls getMakeupList
                // and is kept, so such entries are pruned only by a later call.
                if (model instanceof MakeupFunctionModel) {
                    // makeup list not ready yet: request it and keep the model for now
                    boolean finished = MakeUpManager.getInstance().isRemoteConfigLoaded();
                    Logger.d(TAG, "checkFunctionPermission isFinished :" + finished );
                    if( !finished){
                        MakeUpManager.getInstance().getMakeupList();
                        continue;
                    }

                    MakeupFunctionModel makeupModel = (MakeupFunctionModel) model;

                    if(existsInMakeup(makeupModel)){
                        continue;
                    }
                    isRemoved = true;
                    iterator.remove();
                    Logger.d(TAG, "remove Mykit = " + model.getClass().getName()+", id :" + makeupModel.id);
                } else {
                    // Free or unlocked entries stay; a locked one is removed unless isAllFree is
                    // true, in which case it stays without logging.
                    if( model.isFreeFunction() ||model.isUnlock() ){
                        Logger.i(TAG, "Fill Mykit = " + model.getClass().getName() );
                    } else if(!PurchaseUtilsKt.isAllFree()){
                        iterator.remove();
                        isRemoved = true;
                        Logger.d(TAG, "remove Mykit = " + model.getClass().getName());
                    }
                }
            }

            // Example: kit [makeup "12", locked filter], catalogue loaded, no makeup 12, isAllFree
            // false: both entries go and the file is written once.
            if( isRemoved ){
                saveModels(models);
            }
        }
    }

    private boolean existsInMakeup(MakeupFunctionModel makeupModel) {
        try {
            // Ids are strings looked up as ints; a non-numeric or out-of-int-range id throws, is
            // logged and counts as missing, so its entry is removed.
            int id = Integer.parseInt(makeupModel.id);
            return ( MakeUpManager.getInstance().findMakeupById(id)!= null ) ;
        } catch (NumberFormatException e) {
            Logger.d(TAG, "isExistedInMakeup error : " + e.getMessage() );
        }
        return false;
    }
}
