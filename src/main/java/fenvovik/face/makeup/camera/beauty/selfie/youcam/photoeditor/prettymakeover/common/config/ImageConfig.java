/*
 * Decides the output picture size from a quality grade and the device's memory.
 * updatePictureQualityByMemory writes a size for each grade into the store. getPictureQualityGrade
 * picks the grade, either a saved choice or a default that rises to super-higher only when
 * everything is free and the memory step saved a super size. getPictureQualitySize then turns that
 * grade into the stored size. Toggles for auto-save, camera sound and saving the original photo
 * live in the same store.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;

import com.lanvaria.library.common.util.SharedPreferencesStore;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import app.core.framework.analytics.EventLogger;
public class ImageConfig {
    public static final String IMAGE_CONFIG_NAME = "IMAGE_CONFIG_NAME";
    public static final int QUALITY_100 = 100;

    public static final String QUALITY_GRADE_KEY = "PICTURE_QUALITY_GRADE";

    public static final String QUALITY_LOW_KEY = "PICTURE_QUALITY_LOW";
    public static final String QUALITY_NORMAL_KEY = "PICTURE_QUALITY_NORMAL";
    public static final String QUALITY_HIGHER_KEY = "PICTURE_QUALITY_HIGHER";
    public static final String QUALITY_SUPER_HIGHER_KEY = "PICTURE_QUALITY_SUPER_HIGHER";

    private static final int MAX_SIDE_960 = 960;

    private static SharedPreferencesStore imageConfig;

    private static final String SAVE_ORI_PHOTO_KEY = "SAVE_ORI_PHOTO";
    private static final String AUTO_SAVE_PHOTO_KEY = "SAVE_AUTO_SAVE_PHOTO";
    private static final String OPEN_CAMERA_SOUND_KEY = "OPEN_CAMERA_TAKE_SOUND";

    public static final boolean ENABLED_DEFAULT = true;
    /**
     * Grades run from 0 (low) to 3 (super-higher) and select the size key in
     * getPictureQualitySize.
     */
    public static final int GRADE_LOW = 0;
    public static final int GRADE_NORMAL = 1;
    public static final int GRADE_HIGHER =2;
    public static final int GRADE_SUPER_HIGHER =3;

    public static final int SIZE_1280_L = 1280;
    public static final int SIZE_1600_M = 1600;
    public static final int SIZE_1920_N = 1920;
    public static final int SIZE_4032 = 4032;

    public static final int SIZE_640 = 640;
    public static final int SIZE_854 = 854;
    public static final int SIZE_1280_R = 1280;
    public static final int SIZE_1280_S = 1280;
    public static final int SIZE_854_T = 854;
    public static final int SIZE_1280_U = 1280;
    public static final int SIZE_1600_V = 1600;
    public static final int SIZE_1280_W = 1280;
    public static final int SIZE_1600_X = 1600;
    public static final int SIZE_1920_Y = 1920;
    public static final int SIZE_1280_Z = 1280;
    public static final int SIZE_1600_A = 1600;
    public static final int SIZE_2160 = 2160;
    public static final int SIZE_3265 = 3265;

    /**
     * A null Context gives GRADE_NORMAL. Otherwise the default is GRADE_HIGHER, raised to
     * GRADE_SUPER_HIGHER when PurchaseUtilsKt.isAllFree() is true and a super-higher size was
     * saved; a saved grade always wins over the default.
     */
    public static int getPictureQualityGrade(Context context) {
        if (context == null) {
            return GRADE_NORMAL;//默认是正常高清
        }
        int value = GRADE_HIGHER;
        if (PurchaseUtilsKt.isAllFree() && hasSuperHigherQuality(context)) {
            value = GRADE_SUPER_HIGHER;
        }
        return getImageConfig(context).getInt(QUALITY_GRADE_KEY, value);
    }

    /**
     * Example: grade 2 with nothing saved yields 1280, and after updatePictureQualityByMemory on
     * the top memory step it yields 2160. Any grade other than 0, 1 or 2 takes the super-higher
     * branch, which falls back to 1920 when no super size was saved. A null Context returns 1280.
     */
    public static int getPictureQualitySize(Context context) {
        if (context == null) {
            return SIZE_1280_L;
        }

        int value;
        int pictureQualityGrade = getPictureQualityGrade(context);
        if (pictureQualityGrade == GRADE_LOW) {
            value = getImageConfig(context).getInt(QUALITY_LOW_KEY, SIZE_640);
        } else if (pictureQualityGrade == GRADE_NORMAL) {
            value = getImageConfig(context).getInt(QUALITY_NORMAL_KEY, SIZE_854);
        } else if(pictureQualityGrade == GRADE_HIGHER){
            value = getImageConfig(context).getInt(QUALITY_HIGHER_KEY, SIZE_1280_R);
        }else{
            value = getImageConfig(context).getInt(QUALITY_SUPER_HIGHER_KEY, SIZE_1920_Y);
        }

        return value;
    }

    private static synchronized SharedPreferencesStore getImageConfig(Context context) {
        if (imageConfig == null) {
            imageConfig = new SharedPreferencesStore(context, IMAGE_CONFIG_NAME);
        }
        return imageConfig;
    }

    /**
     * Caps the longest side at 960 or the screen width, whichever is smaller, e.g. a 720-wide
     * screen gives 720; there is no null guard on the Context.
     */
    public static int getMaxSideLimit(Context context) {

        //图片最大边限制
        int maxSideLimit = Math.min(DensityUtils.getScreenWidth(context), 960);

        return maxSideLimit;
    }

    /**
     * Overwrites the per-grade sizes in four steps of DialogUtil.getMaxMemory(): up to 1024 gives
     * 640/854/1280 for low/normal/higher, up to 2048 gives 854/1280/1600, up to 3072 gives
     * 1280/1600/1920, and above that 1280/1600/2160. Only the top step writes the super-higher
     * size (3265) and logs high_res_qualify, and lower steps leave any earlier super-higher value
     * in place.
     */
    public static void updatePictureQualityByMemory(Context context){
        if (context == null) {
            return;
        }
        long maxMemory = DialogUtil.getMaxMemory();
        if (maxMemory <= 1024L) {
            getImageConfig(context).putInt(QUALITY_LOW_KEY, SIZE_640);
            getImageConfig(context).putInt(QUALITY_NORMAL_KEY, SIZE_854);
            getImageConfig(context).putInt(QUALITY_HIGHER_KEY, SIZE_1280_R);
        } else if (maxMemory <= 2048L) {
            getImageConfig(context).putInt(QUALITY_LOW_KEY, SIZE_854);
            getImageConfig(context).putInt(QUALITY_NORMAL_KEY, SIZE_1280_S);
            getImageConfig(context).putInt(QUALITY_HIGHER_KEY, SIZE_1600_V);
        } else {
            if( maxMemory <= 3072L){
                getImageConfig(context).putInt(QUALITY_LOW_KEY, SIZE_1280_W);
                getImageConfig(context).putInt(QUALITY_NORMAL_KEY, SIZE_1600_X);
                getImageConfig(context).putInt(QUALITY_HIGHER_KEY, SIZE_1920_Y);
            }else{
                getImageConfig(context).putInt(QUALITY_LOW_KEY, SIZE_1280_W);
                getImageConfig(context).putInt(QUALITY_NORMAL_KEY, SIZE_1600_X);
                getImageConfig(context).putInt(QUALITY_HIGHER_KEY, SIZE_2160);

                // Saving this key makes hasSuperHigherQuality true, which lets
                // getPictureQualityGrade default to super-higher.
                getImageConfig(context).putInt(QUALITY_SUPER_HIGHER_KEY, SIZE_3265);
                EventLogger.logEvent("high_res_qualify");
            }
        }
    }

    /**
     * Defaults are auto-save on, camera sound off and keep-original off; a null Context reads as
     * false for all three.
     */
    public static boolean isAutoSavePhoto(Context context) {
        return context != null
                && getImageConfig(context).getBoolean(AUTO_SAVE_PHOTO_KEY, true);
    }

    public static boolean isOpenCameraSound(Context context) {
        return context != null
                && getImageConfig(context).getBoolean(OPEN_CAMERA_SOUND_KEY, false);
    }

    public static boolean isSaveOriPhoto(Context context) {
        return context != null
                && getImageConfig(context).getBoolean(SAVE_ORI_PHOTO_KEY, false);
    }

    /**
     * Checks key presence only, with no null guard on the Context.
     */
    public static boolean hasSuperHigherQuality(Context context){
        return getImageConfig(context).contains(QUALITY_SUPER_HIGHER_KEY);
    }

    public static void setPictureQualityGrade(Context context, int value) {
        if (context == null) {
            return;
        }
        getImageConfig(context).putInt(QUALITY_GRADE_KEY, value);
    }

    /**
     * Maps a grade to a fixed size independent of the stored values: normal gives 1600, higher
     * gives 1920, and every other value keeps the starting 1280.
     */
    public static int getQualitySizeForGrade(int grade ){
        int size = SIZE_1280_Z;
        switch (grade){
            case GRADE_LOW:  //1280
                break;
            case GRADE_NORMAL : //1600
                size = SIZE_1600_A;
                break;
            case GRADE_HIGHER: //1920
                size = SIZE_1920_N;
                break;
            case GRADE_SUPER_HIGHER:
                break;
        }
        return size;
    }
    
    public static void setSaveOriPhoto(Context context, boolean saveOriPhoto) {
        if (context == null) {
            return;
        }
        getImageConfig(context).putBoolean(SAVE_ORI_PHOTO_KEY, saveOriPhoto);
    }

    public static void setAutoSavePhoto(Context context, boolean autoSavePhoto) {
        if (context == null) {
            return;
        }
        getImageConfig(context).putBoolean(AUTO_SAVE_PHOTO_KEY, autoSavePhoto);
    }

    public static void setOpenCameraSound(Context context, boolean openCameraSound) {
        if (context == null) {
            return;
        }
        getImageConfig(context).putBoolean(OPEN_CAMERA_SOUND_KEY, openCameraSound);
    }
}
