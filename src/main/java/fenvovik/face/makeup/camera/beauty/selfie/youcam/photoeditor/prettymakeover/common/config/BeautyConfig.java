/*
 * Persists the beauty camera's per-user choices in one key-value store that getConfig opens lazily
 * and every static method shares: skin smoothing level, skin mode, face and eye retouch toggles,
 * filter selection and colour adjustments. Setters write straight through and getters read with a
 * default. Several defaults depend on AppPreferences.isHighEndDevice, so a fresh install starts
 * differently on high-end hardware. The has methods test whether a key is present, which tells a
 * saved choice from a default. Most methods return early, or return a fixed fallback, on a null
 * Context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvaria.library.common.util.SharedPreferencesStore;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterCacheInfo;

import org.json.JSONArray;

public class BeautyConfig {
    public static final String BEAUTY_CONFIG_NAME = "BEAUTY_CONFIG_NAME";
    private static final String NEED_HD_KEY = "NEED_HD";
    private static final String NEED_OPTIMIZE_LIGHT_KEY = "NEED_OPTIMIZE_LIGHT";
    private static final String SMOOTH_LEVEL_KEY = "SMOOTH_LEVEL";
    private static final String ADJUST_SKIN_MODE_KEY = "ADJUST_SKIN_MODE";
    /**
     * Skin-mode values stored under ADJUST_SKIN_MODE_KEY; setAdjustSkinMode stores any int without
     * checking that it is one of these, and getSmoothLevel also reuses MODE_TWO as the plain
     * number 2.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final String ACNE_KEY = "NEED_ACNE";
    private static final String ENLARGE_EYES_KEY = "NEED_ENLARGE_EYES";
    private static final String ENLIGHT_EYES_KEY = "NEED_ENLIGHT_EYES";
    private static final String REMOVE_DARK_CIRCLE_KEY = "NEED_REMOVE_DARK_CIRCLE";
    private static final String SLIM_FACE_KEY = "NEED_SLIM_FACE";
    private static final String MOIST_LIP_KEY = "NEED_MOIST_LIP";
    private static final String FILTER_POSITION_KEY = "FILTER_POSITION";
    private static final String FILTER_ID_KEY = "FILTER_ID";
    /**
     * Holds a JSON array whose elements are each a Gson-serialised FilterCacheInfo kept as a
     * string; setRandomFilterBeans writes it and getRandomFilterBeanMap parses it back.
     */
    private static final String RANDOM_FILTER_BEANS_KEY = "RANDOM_FILTER_BEANS";
    private static final String BLUR_KEY = "NEED_BLUR";
    private static final String DARK_CORNER_KEY = "NEED_DARK_CORNER";
    private static final String WHITE_TEETH_KEY = "NEED_WHITE_TEETH";
    private static final String GRID_LINE_KEY = "NEED_GRID_LINE";
    private static final String TIPS_FILTER_GET_MORE_KEY = "TIPS_FILTER_GET_MORE";
    private static final String COLOR_ID_KEY = "COLOR_ID";
    private static final String COLOR_EFFECT_KEY = "color_effect";

    /**
     * Single store shared by all methods; it stays null until the first getConfig call creates it.
     */
    private static SharedPreferencesStore config;

    /**
     * Returns the saved slim-face choice when one exists; otherwise the default is true on a
     * high-end device and false elsewhere.
     */
    public static boolean isSlimFaceEnabledForDevice(Context context) {
        if (context == null) {
            return false;
        }
        if (AppPreferences.isHighEndDevice(context)) {
            return getConfig(context).getBoolean(SLIM_FACE_KEY, true);
        } else {
            return getConfig(context).getBoolean(SLIM_FACE_KEY, false);
        }
    }

    /**
     * Reads the saved teeth-whitening toggle and treats an unsaved one as on; a null Context reads
     * as off.
     */
    public static boolean isWhiteTeethEnabledByDefault(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(WHITE_TEETH_KEY, true);
    }

    public static boolean isRemoveDarkCircleEnabled(Context context) {
        return getConfig(context).remove(REMOVE_DARK_CIRCLE_KEY);
    }

    public static boolean isEnlargeEyesEnabled(Context context) {
        return getConfig(context).remove(ENLARGE_EYES_KEY);
    }

    public static boolean isEnlightEyesEnabled(Context context) {
        return getConfig(context).remove(ENLIGHT_EYES_KEY);
    }

    public static boolean isMoistLipEnabled(Context context) {
        return getConfig(context).remove(MOIST_LIP_KEY);
    }

    public static boolean isAcneEnabled(Context context) {
        return getConfig(context).remove(ACNE_KEY);
    }

    public static boolean isAdjustSkinModeEnabled(Context context) {
        return getConfig(context).remove(ADJUST_SKIN_MODE_KEY);
    }

    public static boolean isSlimFaceEnabled(Context context) {
        return getConfig(context).remove(SLIM_FACE_KEY);
    }

    public static boolean isSmoothLevelSet(Context context) {
        return getConfig(context).remove(SMOOTH_LEVEL_KEY);
    }

    public static boolean isWhiteTeethEnabled(Context context) {
        return getConfig(context).remove(WHITE_TEETH_KEY);
    }

    // 开启颜色调节功能
    public static void enableColorEffect(Context context) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(COLOR_EFFECT_KEY, true);
    }

    /**
     * Stores the mode as given, with no range check; getAdjustSkinMode reads it back.
     */
    public static void setAdjustSkinMode(Context context, int mode) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt(ADJUST_SKIN_MODE_KEY, mode);
    }

    public static void setAcneEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(ACNE_KEY, enabled);
    }

    public static void setBlurEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(BLUR_KEY, enabled);
    }

    public static void setDarkCornerEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(DARK_CORNER_KEY, enabled);
    }

    public static void setEnlargeEyesEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(ENLARGE_EYES_KEY, enabled);
    }

    /**
     * Synchronized lazy creation keeps concurrent first calls from building two stores. The
     * application context is used so the static store does not hold on to the calling Activity.
     * Once the store exists the context argument is ignored, but on the first call it must be
     * non-null.
     */
    private static synchronized SharedPreferencesStore getConfig(Context context) {
        if (config == null) {
            config = new SharedPreferencesStore(context.getApplicationContext(), BEAUTY_CONFIG_NAME);
        }
        return config;
    }

    public static void setGridLineEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(GRID_LINE_KEY, enabled);
    }

    public static void setMoistLipEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(MOIST_LIP_KEY, enabled);
    }

    public static void setRemoveDarkCircleEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(REMOVE_DARK_CIRCLE_KEY, enabled);
    }

    public static void setSlimFaceEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(SLIM_FACE_KEY, enabled);
    }


    public static void setWhiteTeethEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(WHITE_TEETH_KEY, enabled);
    }

    /**
     * The presence checks have no null guard on the Context: they work once the store exists, but
     * a first call with null fails inside getConfig. True means some value was saved, whatever
     * that value is.
     */
    public static boolean hasAcne(Context context) {
        return getConfig(context).contains(ACNE_KEY);
    }

    public static boolean hasRemoveDarkCircle(Context context) {
        return getConfig(context).contains(REMOVE_DARK_CIRCLE_KEY);
    }

    public static boolean hasAdjustSkinMode(Context context) {
        return getConfig(context).contains(ADJUST_SKIN_MODE_KEY);
    }

    public static boolean hasSlimFace(Context context) {
        return getConfig(context).contains(SLIM_FACE_KEY);
    }

    public static boolean hasSmoothLevel(Context context) {
        return getConfig(context).contains(SMOOTH_LEVEL_KEY);
    }

    public static boolean hasWhiteTeeth(Context context) {
        return getConfig(context).contains(WHITE_TEETH_KEY);
    }

    /**
     * Defaults to true until setFilterTipsGetMore saves another value; with no null guard, the
     * Context must be non-null unless the store already exists.
     */
    public static boolean isFilterTipsGetMoreShown(Context context) {
        return getConfig(context).getBoolean(TIPS_FILTER_GET_MORE_KEY, true);
    }

    /**
     * Acne removal, eye brightening, moist lips and dark-circle removal each default to on when
     * never saved, while blur, dark corners and the grid line default to off.
     */
    public static boolean isAcneOn(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(ACNE_KEY, true);
    }

    public static boolean isBlurEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(BLUR_KEY, false);
    }

    public static boolean isDarkCornerEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(DARK_CORNER_KEY, false);
    }

    /**
     * Same device-dependent default as isSlimFaceEnabledForDevice: on for high-end devices and off
     * otherwise, unless a value was saved.
     */
    public static boolean isEnlargeEyesEnabledForDevice(Context context) {
        if (context == null) {
            return false;
        }
        if (AppPreferences.isHighEndDevice(context)) {
            return getConfig(context).getBoolean(ENLARGE_EYES_KEY, true);
        } else {
            return getConfig(context).getBoolean(ENLARGE_EYES_KEY, false);
        }
    }

    public static boolean isEnlightEyesOn(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(ENLIGHT_EYES_KEY, true);
    }

    public static boolean isGridLineEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(GRID_LINE_KEY, false);
    }

    public static boolean isMoistLipOn(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(MOIST_LIP_KEY, true);
    }

    public static boolean isRemoveDarkCircleOn(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(REMOVE_DARK_CIRCLE_KEY, true);
    }

    /**
     * A null Context yields MODE_TWO; with no saved mode, high-end devices get MODE_ONE and others
     * get MODE_TWO.
     */
    public static int getAdjustSkinMode(Context context) {
        if (context == null) {
            return MODE_TWO;
        }
        if (AppPreferences.isHighEndDevice(context)) {
            return getConfig(context).getInt(ADJUST_SKIN_MODE_KEY, MODE_ONE);
        } else {
            return getConfig(context).getInt(ADJUST_SKIN_MODE_KEY, MODE_TWO);
        }
    }

    public static void setFilterId(Context context, int filterId) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt(FILTER_ID_KEY, filterId);
    }

    public static void setFilterPosition(Context context, int filterPos) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt(FILTER_POSITION_KEY, filterPos);
    }

    public static void setSmoothLevel(Context context, int level) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt(SMOOTH_LEVEL_KEY, level);
    }

    /**
     * Returns null both for a null Context and when nothing is stored, so callers must null-check.
     * Each array element is a JSON string that Gson decodes and that is keyed by its own getIndex,
     * so two beans with the same index leave only the later one. If parsing fails midway, the
     * exception is printed and the beans read so far are returned rather than null.
     */
    public static HashMap<Integer, FilterCacheInfo> getRandomFilterBeanMap(Context context) {
        if (context == null) {
            return null;
        }
        String data = getConfig(context).getString(RANDOM_FILTER_BEANS_KEY, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        HashMap<Integer, FilterCacheInfo> result = new HashMap<>();
        try {
            JSONArray array = new JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                String jsonString = array.getString(i);
                FilterCacheInfo bean = gson.fromJson(jsonString, FilterCacheInfo.class);
                result.put(bean.getIndex(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null Context yields 2 (MODE_TWO reused as a number). With nothing saved, high-end devices
     * start at 3 and others at 2, and a saved level wins on every device.
     */
    public static int getSmoothLevel(Context context) {
        if (context == null) {
            return MODE_TWO;
        }
        if (AppPreferences.isHighEndDevice(context)) {
            return getConfig(context).getInt(SMOOTH_LEVEL_KEY, 3);
        } else {
            return getConfig(context).getInt(SMOOTH_LEVEL_KEY, MODE_TWO);
        }
    }

    public static boolean isColorEffectEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return getConfig(context).getBoolean(COLOR_EFFECT_KEY, false);
    }

    public static boolean hasEnlargeEyes(Context context) {
        return getConfig(context).contains(ENLARGE_EYES_KEY);
    }

    public static boolean hasEnlightEyes(Context context) {
        return getConfig(context).contains(ENLIGHT_EYES_KEY);
    }

    public static boolean hasMoistLip(Context context) {
        return getConfig(context).contains(MOIST_LIP_KEY);
    }

    /**
     * Per-filter int stored under a key built from the filter id, e.g. fid 7 gives filter_sb_7;
     * because fid is an int, this key cannot clash with the filter_ keys that setFilter writes.
     */
    public static void setFilterSb(int fid, Context context, int sb) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt("filter_sb_" + fid, sb);
    }

    /**
     * Both filter id and position default to 0, whether unsaved or for a null Context.
     */
    public static int getFilterId(Context context) {
        if (context == null) {
            return 0;
        }
        return getConfig(context).getInt(FILTER_ID_KEY, 0);
    }

    public static int getFilterPosition(Context context) {
        if (context == null) {
            return 0;
        }
        return getConfig(context).getInt(FILTER_POSITION_KEY, 0);
    }

    /**
     * Returns -1 both when nothing was saved for this filter id and for a null Context, so a saved
     * -1 looks the same as no value.
     */
    public static int getFilterSb(int fid, Context context) {
        if (context == null) {
            return -1;
        }
        return getConfig(context).getInt("filter_sb_" + fid, -1);
    }

    public static void setEnlightEyesEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        getConfig(context).putBoolean(ENLIGHT_EYES_KEY, enabled);
    }

    /**
     * Stored under filter_ plus the id, e.g. filter_12; getFilter returns 0 when it is absent.
     */
    public static void setFilter(int fid, Context context, int filter) {
        if (context == null) {
            return;
        }
        getConfig(context).putInt("filter_" + fid, filter);
    }

    public static String getColorId(Context context) {
        if (context == null) {
            return "";
        }
        return getConfig(context).getString(COLOR_ID_KEY, "");
    }

    public static int getFilter(int fid, Context context) {
        if (context == null) {
            return 0;
        }
        return getConfig(context).getInt("filter_" + fid, 0);
    }

    /**
     * Stores the colour id string; getColorId returns an empty string when nothing is saved.
     */
    public static void setColorId(Context context, String colorId) {
        if (context == null) {
            return;
        }
        getConfig(context).putString(COLOR_ID_KEY, colorId);
    }

    /**
     * Float per colour id, stored under color_filter_ plus the id; string concatenation turns a
     * null id into the key color_filter_null. getColorFilter returns 0 when unsaved.
     */
    public static void setColorFilter(String id, Context context, float value) {
        if (context == null) {
            return;
        }
        getConfig(context).putFloat("color_filter_" + id, value);
    }

    public static float getColorFilter(String id, Context context) {
        if (context == null) {
            return 0;
        }
        return getConfig(context).getFloat("color_filter_" + id, 0f);
    }

    /**
     * Returns the store's put result, with no null guard on the Context.
     */
    public static boolean setFilterTipsGetMore(Context context, boolean isShown) {
        return getConfig(context).putBoolean(TIPS_FILTER_GET_MORE_KEY, isShown);
    }

    /**
     * A null or empty map is ignored, so any previously saved set stays in place. Beans are
     * serialised to strings before being added, which matches the getString read in
     * getRandomFilterBeanMap. Map keys are not written: the read side rebuilds keys from each
     * bean's getIndex, so a key that differs from its bean's index is lost.
     */
    public static void setRandomFilterBeans(Context context, HashMap<Integer, FilterCacheInfo> data) {
        if (context == null || data == null || data.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        for (FilterCacheInfo bean : data.values()) {
            array.put(gson.toJson(bean));
        }
        getConfig(context).putString(RANDOM_FILTER_BEANS_KEY, array.toString());
    }
}
