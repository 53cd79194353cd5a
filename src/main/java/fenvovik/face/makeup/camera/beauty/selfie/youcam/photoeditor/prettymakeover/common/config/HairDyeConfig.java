/*
 * Stores three hair-dye strings in a lazily created key-value store: the effect configuration, the
 * progress configuration and the free effect. Each setter returns the store's put result and
 * reports false for a null Context. Each getter returns an empty string both for a null Context
 * and for a value never saved, so callers cannot tell those cases apart.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvaria.library.common.util.SharedPreferencesStore;

public class HairDyeConfig {

    public static final String HAIR_DYE_CONFIG_NAME = "HAIR_DYE_CONFIG_NAME";
    private static final String EFFECT_CONFIG_KEY = "EFFECT_CONFIG";
    private static final String PROGRESS_CONFIG_KEY = "PROGRESS_CONFIG";
    private static final String FREE_EFFECT_KEY = "FREE_EFFECT";
    private static SharedPreferencesStore hairDyeConfig;

    private static synchronized SharedPreferencesStore getHairDyeConfig(@NonNull Context context) {
        if (hairDyeConfig == null) {
            hairDyeConfig = new SharedPreferencesStore(context, HAIR_DYE_CONFIG_NAME);
        }
        return hairDyeConfig;
    }

    public static String getEffectConfig(Context context) {
        if (context == null) {
            return "";
        }
        return getHairDyeConfig(context).getString(EFFECT_CONFIG_KEY, "");
    }

    public static boolean setProgressConfig(Context context, String progressConfig) {
        if (context == null) {
            return false;
        }
        return getHairDyeConfig(context).putString(PROGRESS_CONFIG_KEY, progressConfig);
    }

    public static String getProgressConfig(Context context) {
        if (context == null) {
            return "";
        }
        return getHairDyeConfig(context).getString(PROGRESS_CONFIG_KEY, "");
    }

    public static boolean setFreeEffect(Context context, String effect) {
        if (context == null) {
            return false;
        }
        return getHairDyeConfig(context).putString(FREE_EFFECT_KEY, effect);
    }

    public static String getFreeEffect(Context context) {
        if (context == null) {
            return "";
        }
        return getHairDyeConfig(context).getString(FREE_EFFECT_KEY, "");
    }

    public static boolean setEffectConfig(Context context, String config) {
        if (context == null) {
            return false;
        }
        return getHairDyeConfig(context).putString(EFFECT_CONFIG_KEY, config);
    }
}
