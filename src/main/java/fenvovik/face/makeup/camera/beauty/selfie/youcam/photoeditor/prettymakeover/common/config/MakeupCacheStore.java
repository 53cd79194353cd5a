package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvaria.library.common.util.SharedPreferencesStore;

/**
 * Makeup state kept in its own preferences file: the cached effect list (JSON written by
 * MakeUpResourceManager), the saved modification times of material files, and whether the
 * fine-tune screen has been opened before.
 */
public class MakeupCacheStore {

    public static final String MAKEUP_CACHE_NAME = "MAKEUP_CACHE_STORE";
    private static final String EFFECT_CACHE_KEY = "EFFECT_CACHE";
    private static final String LAST_MODIFIED_PREFIX = "LAST_MODIFIED_";
    private static final String FINE_TUNE_OPENED_KEY = "FINE_TUNE_OPENED";
    private static SharedPreferencesStore store;

    private static synchronized SharedPreferencesStore getStore(@NonNull Context context) {
        if (store == null) {
            store = new SharedPreferencesStore(context, MAKEUP_CACHE_NAME);
        }
        return store;
    }

    public static void saveEffectCache(Context context, String json) {
        if (context == null) {
            return;
        }
        getStore(context).putString(EFFECT_CACHE_KEY, json);
    }

    /** "" when nothing is cached or the context is null. */
    public static String getEffectCache(Context context) {
        if (context == null) {
            return "";
        }
        return getStore(context).getString(EFFECT_CACHE_KEY, "");
    }

    /** The time saved for path, or 0 when none was saved. */
    public static long getLastModified(Context context, String path) {
        if (context == null || path == null) {
            return 0L;
        }
        return getStore(context).getLong(LAST_MODIFIED_PREFIX + path, 0L);
    }

    /** True until markFineTuneOpened has been called once. */
    public static boolean shouldShowFineTuneHelp(Context context) {
        if (context == null) {
            return false;
        }
        return !getStore(context).getBoolean(FINE_TUNE_OPENED_KEY, false);
    }

    public static void markFineTuneOpened(Context context) {
        if (context == null) {
            return;
        }
        getStore(context).putBoolean(FINE_TUNE_OPENED_KEY, true);
    }
}
