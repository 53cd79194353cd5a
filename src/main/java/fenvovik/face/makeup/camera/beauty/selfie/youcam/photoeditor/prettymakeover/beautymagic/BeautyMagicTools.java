/*
 * Keeps the beauty-effect settings in two id-keyed maps and syncs them with the shared settings in
 * BeautyConfig. One map holds the originals read from the bundled JSON asset; the other holds the
 * working copy, read from and saved to a serialized file under the bm folder. init must run first:
 * it loads the originals, seeds the working copy from them when no saved file exists, then
 * prepares the makeup material. UI code then reads items from these maps, resets them against the
 * originals, and commits edits back to the working copy. Each commit rewrites the file, off the
 * main thread when called from it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.FileUtils;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.StreamUtils;
import com.lanvaria.library.common.util.StringUtils;
import com.lanvaria.library.common.util.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.BeautyPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bm.entity.BeautyMagicEffectParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bm.entity.BeautyMagicParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.material.MaterialUtils;

public class BeautyMagicTools {
    private static final String LOG_TAG = "BeautyMagicTools";

    /**
     * Working folder under the app root. The saved working parameters, the copied zip and the
     * unpacked makeup folder all live here.
     */
    private static final String bmDir = FileUtils.getRootPath() + "bm";

    private static String originalParamsPath = "bm/original_params.json";
    private static final String currentParamsPath = bmDir + "/current_params";

    private static final String makeupZipAssetPath = "bm/bm_makeup.zip";
    private static final String makeupZipPath = bmDir + "/bm_makeup.zip";
    private static final String makeupDir = bmDir + "/bm_makeup";
    /**
     * Set only by init; getMakeupBean returns null until init has run.
     */
    private static MakeupBean makeupBean;

    /**
     * Original parameters by effect id. They are filled once from the asset and used as the reset
     * baseline by refreshItems, refreshItem and hasChanges.
     */
    private static Map<Integer, BeautyMagicEffectParam> defaultParams = new HashMap<>(16);
    /**
     * Working parameters by effect id. They come from the saved file, or are copied from the
     * originals; commitEdits and applyParam change them in place.
     */
    private static Map<Integer, BeautyMagicEffectParam> currentParams = new HashMap<>(16);

    public static MakeupBean getMakeupBean() {
        return makeupBean;
    }

    /**
     * Needs defaultParams filled first, because an empty saved file falls back to copying those
     * entries.
     */
    private static void initEffectParams(Context context) {
        //初始化正在使用的美妆参数
        indexParams(readParamsFile(currentParamsPath), currentParams);
        // The copy only happens when the saved file gave nothing and the asset did give entries;
        // if both are empty, currentParams stays empty.
        if (currentParams.isEmpty() && !defaultParams.isEmpty()) {
            //若正在使用的美妆参数为空，则复制原始美妆参数作为当前参数，并应用、更新到本地
            for (int id : defaultParams.keySet()) {
                BeautyMagicEffectParam param = defaultParams.get(id);
                // Each entry is a new object with its fields copied. Edits to the working copy
                // therefore never alter the originals that hasChanges and the refresh methods
                // compare against.
                BeautyMagicEffectParam newParam = new BeautyMagicEffectParam();
                newParam.name = param.name;
                newParam.id = param.id;
                newParam.isEnable = param.isEnable;
                newParam.value = param.value;
                newParam.isPremium = param.isPremium;
                currentParams.put(id, newParam);
            }
            // Brings the fresh copy in line with any shared settings, and saves it if at least one
            // id was applied.
            applyCurrentParams(context);
        }
    }

    /**
     * Builds the makeup material from the unpacked folder, unpacking it first when it is missing.
     */
    private static MakeupBean loadMakeupBean(Context context) {
        //本地化美妆素材文件
        String zipAssetPath = makeupZipAssetPath;
        String zipPath = makeupZipPath;
        String makeupDir = BeautyMagicTools.makeupDir;
        String makeupParamsPath = makeupDir + "/makeup.plist";
        // Both the folder and its makeup.plist must exist. A folder without the plist counts as
        // missing and is rebuilt.
        boolean exists = FileObjectUtils.exists(makeupDir) && FileObjectUtils.exists(makeupParamsPath);
        if (!exists) {
            // The zip at makeupZipPath is unzipped into bmDir only when this call returns true;
            // otherwise nothing is unpacked and parsing reads whatever is on disk.
            if (com.meitu.library.d.h.b_2.a(context, zipAssetPath, zipPath)) {
                MaterialUtils.unzip(zipPath, BeautyMagicTools.bmDir);
            }
            // Runs whether or not the unzip happened.
            com.meitu.library.d.h.b_2.c(zipPath);
        }

        MakeupBean makeupBean = new MakeupBean();
        // The bean starts at an alpha of 20 before the parsed parameters are loaded into it.
        makeupBean.setAlpha(20);
        // Reads the plist inside makeupDir into the bean; the bean is returned even if parsing
        // fills nothing.
        MakeUpManager.getInstance().parseMakeupParams(makeupBean, makeupDir, makeupParamsPath);
        return makeupBean;
    }

    /**
     * 读取并缓存原始美妆参数
     * @param context
     */
    private static void loadDefaultParams(Context context) {
        try {
            // The path is relative to the APK assets, not to bmDir.
            String content = StreamUtils.readString(context.getAssets().open(originalParamsPath));
            if (StringUtils.isNotEmpty(content)) {
                BeautyMagicParam beautyMagicParam = new Gson().fromJson(content, BeautyMagicParam.class);
                // An empty or unparsable asset leaves defaultParams empty, and initEffectParams
                // then has nothing to copy.
                indexParams(beautyMagicParam, defaultParams);
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged, so init continues with empty originals.
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Runs applyEffectById on every working id without saving each one, then saves once if any id
     * was applied. This avoids one file write per effect.
     */
    private static void applyCurrentParams(Context context) {
        boolean valid = !currentParams.isEmpty();
        if (valid) {
            boolean changed = false;
            for (int id : currentParams.keySet()) {
                boolean applied = applyEffectById(context, id, false);
                if (applied) {
                    changed = true;
                }
            }

            // Nothing is written when no shared setting matched, for example when BeautyConfig has
            // none of the keys.
            if (changed) {
                saveCurrentParams();
            }
        }
    }

    /**
     * Order matters: originals, then working copy, then makeup material. Later public calls assume
     * all three steps have run.
     */
    public static void init(Context context) {
        //加载美妆相关的原始参数
        loadDefaultParams(context);
        //初始化美化操作
        initEffectParams(context);
        //初始化美妆素材
        makeupBean = loadMakeupBean(context);
    }

    /**
     * 应用指定的美化操作
     * @param context
     * @param id 美化操作id
     * @param write 为false时，只在运行期有效，不会写到当前参数文件，为true时，会写到当前参数文件
     */
    public static boolean applyEffectById(Context context, int id, boolean write) {
        // An unknown id, or an empty working map, returns false without touching the file.
        if (!currentParams.isEmpty() && currentParams.containsKey(id)) {
            BeautyMagicEffectParam param = currentParams.get(id);
            // false: the shared setting stays stored, for the camera and its photo processing read it.
            boolean applied = applyParam(param, context, false);
            // The working file is rewritten only when the caller asked for it and a shared setting
            // actually overwrote the entry.
            if (applied && write) {
                //写入到当前参数文件
                saveCurrentParams();
            }
            return applied;
        }

        return false;
    }

    /**
     * 根据美化操作id，初始化{@link BeautyPresenter.BeautyItem}该项的状态：
     * 1.enabled表示该美化功能是否开启
     * 2.skinToneIndex表示美化功能的强度等级
     * @param context
     * @param beautyItem 根据{@link BeautyPresenter.BeautyItem}的id来填充字段
     */
    public static void fillEffectState(Context context, BeautyPresenter.BeautyItem beautyItem) {
        BeautyMagicEffectParam param;

        // beautyItem.visibility is used as the effect id. Items with null input or an id missing
        // from currentParams are left untouched.
        if (beautyItem != null && !currentParams.isEmpty() && currentParams.containsKey(beautyItem.visibility)) {
            param = currentParams.get(beautyItem.visibility);

            switch (beautyItem.visibility) {
                case 1: {
                    //用户设置过强度等级时直接使用，否则将参数值(范围0～1)映射为相应等级
                    if (BeautyConfig.hasSmoothLevel(context)) {
                        beautyItem.skinToneIndex = BeautyConfig.getSmoothLevel(context);
                    } else {
                        // Maps value to a level from 0 to 5. For example, 0.55 falls in 0.5 to
                        // 0.69 and gives level 3, and 0.1 gives level 0. This roughly reverses the
                        // level-to-value table in applyParam.
                        float value = param.value;
                        if (value < 0.2f) {
                            beautyItem.skinToneIndex = 0;
                        } else if (0.2f <= value && value <= 0.29f) {
                            beautyItem.skinToneIndex = 1;
                        } else if (0.3f <= param.value && param.value <= 0.49f) {
                            beautyItem.skinToneIndex = 2;
                        } else if (0.5f <= param.value && param.value <= 0.69f) {
                            beautyItem.skinToneIndex = 3;
                        } else if (0.7f <= param.value && param.value <= 0.89f) {
                            beautyItem.skinToneIndex = 4;
                        } else if (0.9f <= param.value && param.value <= 1.0f) {
                            beautyItem.skinToneIndex = 5;
                        }
                    }
                    break;
                }
                case 7: {
                    //优先使用共享的开关参数，否则使用当前参数
                    if (BeautyConfig.hasRemoveDarkCircle(context)) {
                        beautyItem.flag = BeautyConfig.isRemoveDarkCircleOn(context);
                    } else {
                        beautyItem.flag = param.isEnable;
                    }
                    break;
                }
                case 11: {
                    //优先使用共享的开关参数，否则使用当前参数
                    if (BeautyConfig.hasEnlightEyes(context)) {
                        beautyItem.flag = BeautyConfig.isEnlightEyesOn(context);
                    } else {
                        beautyItem.flag = param.isEnable;
                    }
                    break;
                }
                case 10: {
                    //优先使用共享的开关参数，否则使用当前参数
                    if (BeautyConfig.hasWhiteTeeth(context)) {
                        beautyItem.flag = BeautyConfig.isWhiteTeethEnabledByDefault(context);
                    } else {
                        beautyItem.flag = param.isEnable;
                    }
                    break;
                }
                case 13: {
                    //优先使用共享的等级，否则将参数值的正负映射为等级
                    if (BeautyConfig.hasAdjustSkinMode(context)) {
                        beautyItem.skinToneIndex = BeautyConfig.getAdjustSkinMode(context);
                    } else {
                        // Zero gives level 0, a positive value gives level 1 and a negative value
                        // gives level 2. For example, −0.75, which applyParam stores for mode 2,
                        // gives back level 2.
                        if (param.value == 0) {
                            beautyItem.skinToneIndex = 0;
                        } else if (0f <= param.value) {
                            beautyItem.skinToneIndex = 1;
                        } else if (param.value <= 0f) {
                            beautyItem.skinToneIndex = 2;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 提交美化条目的修改到本地当前参数文件
     * @param beautyItems
     */
    public static void commitEdits(List<BeautyMagicAdapter.BeautyMagicItem> beautyItems) {
        // Nothing is saved when the list is null or empty, or when the working map is empty.
        if (beautyItems != null && !beautyItems.isEmpty() && !currentParams.isEmpty()) {
            BeautyMagicEffectParam param;
            for (BeautyMagicAdapter.BeautyMagicItem item : beautyItems) {
                // Each item's visibility is the effect id. Its value and flag overwrite the
                // working entry in place before the single save below.
                param = currentParams.get(item.visibility);
                param.value = item.value;
                param.isEnable = item.flag;
            }
            saveCurrentParams();
        }
    }

    /**
     * Wraps all working entries in a new container stamped with the version string, then writes
     * the serialized file.
     */
    private static void saveCurrentParams() {
        BeautyMagicParam currentParam = new BeautyMagicParam();
        currentParam.version = "4.1.0";
        // The list is copied before any background write, but it holds the same entry objects,
        // which later edits still change.
        currentParam.beautyMagicParams = new ArrayList<>(currentParams.values());
        // On the main thread the write goes to the shared executor; on any other thread it runs in
        // place, so the caller waits for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPools.getExecutor().execute(() -> writeParamsFile(currentParam, currentParamsPath));
        } else {
            writeParamsFile(currentParam, currentParamsPath);
        }
    }

    /**
     * Overwrites the entry from the shared setting for its id when that setting exists, and
     * returns true in that case. Ids without a branch, or without a stored setting, return false
     * and leave the entry as it is.
     */
    private static boolean applyParam(BeautyMagicEffectParam param, Context context, boolean write) {
        if (param == null) {
            return false;
        }

        switch (param.id) {
            case 1: {
                if (BeautyConfig.hasSmoothLevel(context)) {
                    int level = BeautyConfig.getSmoothLevel(context);
                    // Turns a level into a value. For example, level 3 gives 0.5 and level 0 gives
                    // 0. A level outside 0 to 5 keeps the old value.
                    switch (level) {
                        case 0:
                            param.value = 0f;
                            break;
                        case 1:
                            param.value = 0.2f;
                            break;
                        case 2:
                            param.value = 0.3f;
                            break;
                        case 3:
                            param.value = 0.5f;
                            break;
                        case 4:
                            param.value = 0.7f;
                            break;
                        case 5:
                            param.value = 0.9f;
                            break;
                    }

                    // The enable flag follows the value, so level 0 turns smoothing off and any
                    // higher level turns it on.
                    param.isEnable = param.value > 0;
                    if (write) {
                        BeautyConfig.isSmoothLevelSet(context);
                    }
                    return true;
                }
                break;
            }
            case 13: {
                if (BeautyConfig.hasAdjustSkinMode(context)) {
                    // Mode 1 and mode 2 store the same strength of 0.75, with opposite signs; mode
                    // 0 turns the effect off at 0.
                    int mode = BeautyConfig.getAdjustSkinMode(context);
                    switch (mode) {
                        case 0:
                            param.isEnable = false;
                            param.value = 0.0f;
                            break;
                        case 1:
                            param.isEnable = true;
                            param.value = 0.75f;
                            break;
                        case 2:
                            param.isEnable = true;
                            param.value = -0.75f;
                            break;
                    }
                    if (write) {
                        BeautyConfig.isAdjustSkinModeEnabled(context);
                    }
                    return true;
                }
                break;
            }
            // Ids 14, 15, 6, 7, 11, 10 and 12 only switch the enable flag on or off from their
            // shared setting; their value is left alone.
            case 14: {
                if (BeautyConfig.hasEnlargeEyes(context)) {
                    param.isEnable = BeautyConfig.isEnlargeEyesEnabledForDevice(context);
                    if (write) {
                        BeautyConfig.isEnlargeEyesEnabled(context);
                    }
                    return true;
                }
                break;
            }
            case 15:{
                if (BeautyConfig.hasSlimFace(context)) {
                    param.isEnable = BeautyConfig.isSlimFaceEnabledForDevice(context);
                    if (write) {
                        BeautyConfig.isSlimFaceEnabled(context);
                    }
                    return true;
                }
                break;
            }
            case 6: {
                if (BeautyConfig.hasAcne(context)) {
                    param.isEnable = BeautyConfig.isAcneOn(context);
                    if (write) {
                        BeautyConfig.isAcneEnabled(context);
                    }
                    return true;
                }
                break;
            }
            case 7: {
                if (BeautyConfig.hasRemoveDarkCircle(context)) {
                    param.isEnable = BeautyConfig.isRemoveDarkCircleOn(context);
                    if (write) {
                        BeautyConfig.isRemoveDarkCircleEnabled(context);
                    }
                    return true;
                }
                break;
            }
            case 11: {
                if (BeautyConfig.hasEnlightEyes(context)) {
                    param.isEnable = BeautyConfig.isEnlightEyesOn(context);
                    if (write) {
                        BeautyConfig.isEnlightEyesEnabled(context);
                    }
                    return true;
                }
                break;
            }
            case 10: {
                if (BeautyConfig.hasWhiteTeeth(context)) {
                    param.isEnable = BeautyConfig.isWhiteTeethEnabledByDefault(context);
                    if (write) {
                        BeautyConfig.isWhiteTeethEnabled(context);
                    }
                    return true;
                }
                break;
            }

            case 12: {
                if (BeautyConfig.hasMoistLip(context)) {
                    param.isEnable = BeautyConfig.isMoistLipOn(context);
                    if (write) {
                        BeautyConfig.isMoistLipEnabled(context);
                    }
                    return true;
                }
                break;
            }

        }

        // Also reached by the break when the shared setting is absent for a known id.
        return false;
    }

    /**
     * Compares the items with the originals, not with the working copy. Ids that have no original
     * are ignored.
     */
    public static boolean hasChanges(List<BeautyMagicAdapter.BeautyMagicItem> beautyItems) {
        boolean result = false;

        if (beautyItems != null && !beautyItems.isEmpty() && !defaultParams.isEmpty()) {
            for (BeautyMagicAdapter.BeautyMagicItem item : beautyItems) {
                BeautyMagicEffectParam param = defaultParams.get(item.visibility);
                // Floats are compared with exact equality, so any value other than the stored
                // original counts as a change.
                if (param != null && (param.isEnable != item.flag || param.value != item.value)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 将美化条目重置为原始参数
     * @param beautyItems
     * @param forEditing 为true时，跳过purchased为false的条目
     */
    public static void refreshItems(List<BeautyMagicAdapter.BeautyMagicItem> beautyItems, boolean forEditing) {
        // Resets each item's flag and value to the original for its visibility id. Ids with no
        // original keep their current state.
        if (beautyItems != null && !beautyItems.isEmpty() && !defaultParams.isEmpty()) {
            for (BeautyMagicAdapter.BeautyMagicItem item : beautyItems) {
                // When editing, items whose purchased field is false keep their current state.
                if (forEditing && !item.purchased) {
                    continue;
                }
                BeautyMagicEffectParam param = defaultParams.get(item.visibility);
                if (param != null) {
                    item.flag = param.isEnable;
                    item.value = param.value;
                }
            }
        }
    }

    public static void refreshItem(BeautyMagicAdapter.BeautyMagicItem beautyItem) {
        // Same reset as refreshItems for a single item, without the purchased check.
        if (beautyItem != null && !defaultParams.isEmpty() && defaultParams.containsKey(beautyItem.visibility)) {
            BeautyMagicEffectParam param = defaultParams.get(beautyItem.visibility);
            if (param != null) {
                beautyItem.flag = param.isEnable;
                beautyItem.value = param.value;
            }
        }
    }

    /**
     * 获取美化项信息
     * @param beautyItemId 美化操作id
     */
    public static BeautyMagicAdapter.BeautyMagicItem getEffectItem(int beautyItemId) {
        //优先从currentParams中读取，若是读取不到，再从defaultParams中读取
        BeautyMagicAdapter.BeautyMagicItem item = createItem(beautyItemId, currentParams);
        // If neither map has the id, a blank item with the class's default fields is returned
        // rather than null.
        if (item == null) {
            item = createItem(beautyItemId, defaultParams);
            if (item == null) {
                item = new BeautyMagicAdapter.BeautyMagicItem();
            }
        }
        return item;
    }

    /**
     * Returns null when the map is null or lacks the id. Otherwise the item copies value, isEnable
     * and isPremium; isPremium becomes purchased.
     */
    private static BeautyMagicAdapter.BeautyMagicItem createItem(int beautyItemId, Map<Integer, BeautyMagicEffectParam> cache) {
        BeautyMagicAdapter.BeautyMagicItem item = null;

        if (cache != null && cache.containsKey(beautyItemId)) {
            BeautyMagicEffectParam param = cache.get(beautyItemId);
            item = new BeautyMagicAdapter.BeautyMagicItem();
            item.visibility = beautyItemId;
            item.value = param.value;
            item.flag = param.isEnable;
            item.purchased = param.isPremium;
        }

        return item;
    }

    /**
     * The map is cleared only when the new list is non-empty. A null or empty source therefore
     * keeps the old entries. Duplicate ids keep the last one in the list.
     */
    private static void indexParams(BeautyMagicParam beautyMagicParam, Map<Integer, BeautyMagicEffectParam> cache) {
        if (beautyMagicParam != null && cache != null) {
            List<BeautyMagicEffectParam> list = beautyMagicParam.beautyMagicParams;
            if (list != null && !list.isEmpty()) {
                cache.clear();
                for (BeautyMagicEffectParam param : list) {
                    cache.put(param.id, param);
                }
            }
        }
    }

    private static BeautyMagicParam readParamsFile(String paramsPath) {
        BeautyMagicParam param = null;
        Object o = FileObjectUtils.readObject(paramsPath);
        // Anything other than a BeautyMagicParam, including a missing or unreadable file, gives
        // null. initEffectParams then falls back to the originals.
        if (o != null && (o instanceof BeautyMagicParam)) {
            param = (BeautyMagicParam) o;
        }
        return param;
    }

    /**
     * A null container writes nothing and returns false. The result is not used by
     * saveCurrentParams.
     */
    private static boolean writeParamsFile(BeautyMagicParam beautyMagicParam, String paramsPath) {
        boolean result = false;
        if (beautyMagicParam != null) {
            result = FileObjectUtils.writeObject(paramsPath, beautyMagicParam);
        }
        return result;
    }
}
