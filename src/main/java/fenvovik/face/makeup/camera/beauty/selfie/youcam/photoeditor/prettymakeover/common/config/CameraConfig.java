/*
 * Persists camera settings in one lazily created store: lens facing, the 4:3 ratio, the take-photo
 * type, front flash, a one-time data initialisation flag and free-form strings. Setters skip a
 * null Context and getters return a fixed fallback for it, except the front-flash pair, which use
 * the Context directly. getCameraString and setCameraString let callers pick any key in the same
 * store.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;

import com.lanvaria.library.common.util.SharedPreferencesStore;

public class CameraConfig {
    public static final String CAMERA_CONFIG_NAME = "CAMERA_CONFIG_NAME";
    private static final String CAMERA_RATIO_4_3_KEY = "CAMERA_RATIO_4_3";
    private static final String CAMERA_FRONT_KEY = "CAMERA_FRONT";
    private static final String HAS_INIT_CAMERA_DATA_KEY = "HAS_INIT_CAMERA_DATA";
    /**
     * Stored take-photo type; the constants shown are 0, 3 and 5, but setTakePhotoType writes any
     * int without checking it.
     */
    public static final String TAKE_PHOTO_TYPE_KEY = "CAMERA_TAKE_PHOTO_TYPE";
    public static final int TAKE_PHOTO_TYPE_DEFAULT = 0;
    public static final int TAKE_PHOTO_TYPE_THREE = 3;
    public static final int TAKE_PHOTO_TYPE_FIVE = 5;

    public static final String CAMERA_FRONT_FLASH_KEY = "CAMERA_FRONT_FLASH";

    public static final String CAMERA_ASPECT_RATIO_KEY = "CAMERA_ASPECTRATIO";
    public static final String FULL_SCREEN_LABEL = "[Full Screen]";
    public static final String ASPECT_RATIO_4_3_LABEL = "[AspectRatio 4:3]";
    public static final String ASPECT_RATIO_1_1_LABEL = "[AspectRatio 1:1]";

    private static SharedPreferencesStore cameraConfig;

    public static void setTakePhotoType(Context context, int type) {
        if (context == null) {
            return;
        }
        getCameraConfig(context).putInt(TAKE_PHOTO_TYPE_KEY, type);
    }

    /**
     * Synchronized so concurrent first calls share one store; the first caller's Context is kept
     * inside the static store for the process lifetime, and later Context arguments are ignored.
     */
    private static synchronized SharedPreferencesStore getCameraConfig(Context context) {
        if (cameraConfig == null) {
            cameraConfig = new SharedPreferencesStore(context, CAMERA_CONFIG_NAME);
        }
        return cameraConfig;
    }

    public static void setFrontCamera(Context context, boolean isFront) {
        if (context == null) {
            return;
        }
        getCameraConfig(context).putBoolean(CAMERA_FRONT_KEY, isFront);
    }

    public static boolean hasInitCameraData(Context context) {
        if (context == null) {
            return false;
        }
        return getCameraConfig(context).getBoolean(HAS_INIT_CAMERA_DATA_KEY, false);
    }

    /**
     * With nothing saved the front camera is assumed, but a null Context reports false.
     */
    public static boolean isFrontCamera(Context context) {
        if (context == null) {
            return false;
        }
        return getCameraConfig(context).getBoolean(CAMERA_FRONT_KEY, true);
    }

    /**
     * Same pattern for the ratio: true by default, false for a null Context.
     */
    public static boolean isRatio43(Context context) {
        if (context == null) {
            return false;
        }
        return getCameraConfig(context).getBoolean(CAMERA_RATIO_4_3_KEY, true);
    }

    /**
     * 读取Camera的String类型的键值，由调用者决定key,默认值是defaultValue
     */
    public static String getCameraString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Caller keys share one namespace with the fixed settings, so the key CAMERA_ASPECTRATIO
        // reads the same entry as CAMERA_ASPECT_RATIO_KEY.
        return getCameraConfig(context).getString(key, defaultValue);
    }

    public static int getTakePhotoType(Context context) {
        if (context == null) {
            return TAKE_PHOTO_TYPE_DEFAULT;
        }
        return getCameraConfig(context).getInt(TAKE_PHOTO_TYPE_KEY, TAKE_PHOTO_TYPE_DEFAULT);
    }

    /**
     * @param is43 true mean 4:3
     */
    public static void setRatio43(Context context, boolean is43) {
        if (context == null) {
            return;
        }
        getCameraConfig(context).putBoolean(CAMERA_RATIO_4_3_KEY, is43);
    }

    //前置闪光灯

    public static boolean isFrontFlash(Context context) {
        // No null guard: this works with a null Context only after the store exists, and it
        // defaults to off.
        return getCameraConfig(context).getBoolean(CAMERA_FRONT_FLASH_KEY, false);
    }

    public static void setFrontFlash(Context context, boolean isFront) {
        getCameraConfig(context).putBoolean(CAMERA_FRONT_FLASH_KEY, isFront);
    }

    /**
     * Writes the flag that hasInitCameraData reads; the flag stays false until this stores true.
     */
    public static void setHasInitCameraData(Context context, boolean has) {
        if (context == null) {
            return;
        }
        getCameraConfig(context).putBoolean(HAS_INIT_CAMERA_DATA_KEY, has);
    }

    public static void setCameraString(Context context,String key, String value){
        if (context == null) {
            return;
        }
        getCameraConfig(context).putString(key,value);
    }
}
