package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

/** App-wide switches kept in the app preferences. */
public final class AppStateUtils {
    /** Preference that turns every "new" red dot off. */
    private static final String KEY_RED_DOT_DISABLED = "red_dot_disabled";

    private AppStateUtils() {
    }

    /** True when red dots are switched off for this install; unset means they are shown. */
    public static boolean isRedDotDisabled(Context context) {
        return context != null && AppPreferences.getInstance(context).getBoolean(KEY_RED_DOT_DISABLED, false);
    }
}
