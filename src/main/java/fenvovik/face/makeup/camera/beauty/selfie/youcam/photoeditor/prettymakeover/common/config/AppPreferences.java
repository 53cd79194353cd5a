/*
 * Wraps one SharedPreferences file in a process-wide instance bound to the application context. It
 * offers a generic typed get/put layer plus many static helpers, each of which names one key and
 * its default. Every static helper goes through get, which rebuilds the instance when the
 * application context changes and records the install time the first time the file lacks it.
 * Writes use commit, so they finish before returning and report success. getAppStatus compares the
 * stored version code with the build's and caches the result per application context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.meitu.library.application.BaseApplication;

import java.util.Locale;
import java.util.TimeZone;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.BuildConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.AppStatus;

/**
 * The app's key-value settings over one SharedPreferences file. It initialises itself lazily from
 * the application on first use, so callers that run before MtSdkInitTask.initPreferences (for
 * example EffectLibInitTask on the main thread) still get a working store. The remote-config
 * values (keys "firebase_*") are read from the same file.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "makeup_app_preferences";

    private static final String KEY_VERSION_CODE = "app_version_code";
    private static final String KEY_INSTALL_TIME = "app_install_time";
    private static final String KEY_LAST_USE = "app_last_use_time";
    private static final String KEY_LANGUAGE_INDEX = "language_index";
    private static final String KEY_FEATURE_GUIDE_SHOWN = "feature_guide_shown";
    private static final String KEY_STARTUP_DIALOG_PENDING = "startup_dialog_pending";
    private static final String KEY_PICTURE_QUALITY = "picture_quality_type";
    private static final String KEY_LOCATION_SAVED = "location_saved";
    private static final String KEY_ASIA_USER = "is_asia_user";
    private static final String KEY_COUNTRY_NAME = "country_name";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_NEW_FEATURE = "need_show_new_feature";
    private static final String KEY_SHOW_MY_LOOK_POP = "show_my_look_pop";
    private static final String KEY_SHOW_MY_LOOK_TIPS = "show_my_look_tips";
    private static final String KEY_SHOW_SCROLLER_TIP = "show_scroller_tip";
    private static final String KEY_MY_KIT_DEFAULT = "mykit_default";
    private static final String KEY_USED_PAID_PROMPT = "show_used_paid_prompt";
    private static final String KEY_ENTER_PREMIUM_TIP = "show_enter_premium_tip";
    private static final String KEY_DEFAULT_CONFIRM = "show_default_confirm";
    private static final String KEY_CAMERA_ENTERED = "camera_entered";
    private static final String KEY_CHECK_PHOTO_ENTERED = "check_photo_entered";
    private static final String KEY_SCULPT_TAB = "sculpt_tab";
    private static final String KEY_FLAG = "app_flag";
    private static final String KEY_SHOWN_PREFIX = "shown_";
    private static final String KEY_SUBSCRIBE_TOAST_PREFIX = "subscribe_toast_shown_";
    private static final String KEY_PAID = "paid_report";
    private static final String KEY_MEMBERSHIP = "is_used_to_be_membership";

    private static AppPreferences instance;
    /** The app status is worked out once per application instance (see getAppStatus). */
    private static AppStatus cachedStatus;
    /**
     * The context cachedStatus was computed for; a different context forces a recompute.
     */
    private static Context statusOwner;

    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- access

    public static void initPreferences(Context context) {
        get(context);
    }

    /**
     * Synchronized on the class, as getAppStatus is, so creating the instance and computing the
     * status never interleave.
     */
    public static synchronized AppPreferences get(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Identity comparison: a new application object replaces the instance, which opens the
        // same file name under that context.
        if (instance == null || instance.context != app) {
            instance = new AppPreferences(app);
            // Written only when missing, so the value stays at the first run's time. apply updates
            // memory at once and writes to disk in the background.
            if (!instance.preferences.contains(KEY_INSTALL_TIME)) {
                instance.preferences.edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).apply();
            }
        }
        return instance;
    }

    public static AppPreferences getInstance(Context context) {
        return get(context);
    }

    public static AppPreferences getInstance() {
        // Takes the application object from BaseApplication, so it needs no context argument.
        return get(BaseApplication.getApplication());
    }

    public static AppPreferences getPreferences() {
        return getInstance();
    }

    /** Remote-config values, cached under their keys in the same file. */
    public static AppPreferences getRemoteConfig() {
        // Returns the same instance as getInstance, so remote-config keys and ordinary settings
        // share one file and one key space.
        return getInstance();
    }

    public static AppPreferences getRemoteConfig(Context context) {
        return get(context);
    }

    // ---------------------------------------------------------------- instance get/put

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        // commit writes to disk on the calling thread and returns whether it succeeded, unlike the
        // apply that AppConfigStore uses; a call on the main thread waits for the write.
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, String value) {
        return putString(key, value);
    }

    /**
     * Overloads pick the typed put by argument type. An int argument such as 5 widens to long and
     * is stored with putLong, so it must be read back with getLong, not getInt.
     */
    public boolean put(String key, long value) {
        return putLong(key, value);
    }

    public boolean put(String key, boolean value) {
        return putBoolean(key, value);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    // ---------------------------------------------------------------- flags

    public static boolean getBoolean(Context context, String key) {
        // Unlike the instance getter, this static form defaults to true when the key is absent.
        return get(context).getBoolean(key, true);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        get(context).putBoolean(key, value);
    }

    /**
     * Performs the same write as setBoolean.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).putBoolean(key, value);
    }

    public static void setFlag(Context context, boolean value) {
        get(context).putBoolean(KEY_FLAG, value);
    }

    public static boolean shouldShow(int id) {
        // The key is the prefix plus the id, so id 7 reads "shown_7". An absent key means not yet
        // shown, so the method returns true.
        return !getInstance().getBoolean(KEY_SHOWN_PREFIX + id, false);
    }

    public static void markShown(int id) {
        getInstance().putBoolean(KEY_SHOWN_PREFIX + id, true);
    }

    public static boolean shouldShowSubscribeToast(int id) {
        // Uses the same scheme with its own prefix, so id 7 here is independent of shouldShow(7).
        return !getInstance().getBoolean(KEY_SUBSCRIBE_TOAST_PREFIX + id, false);
    }

    public static void markSubscribeToastShown(int id) {
        getInstance().putBoolean(KEY_SUBSCRIBE_TOAST_PREFIX + id, true);
    }

    // ---------------------------------------------------------------- app state

    /**
     * Compares the stored version code with the installed one: none stored is a first install, a
     * lower one an update, otherwise a normal run. The result is kept for the rest of this
     * application's life, so every screen of the first session sees the same status; the current
     * version is stored at once. {@code refresh} works it out again from what is stored now.
     */
    public static synchronized AppStatus getAppStatus(Context context, boolean refresh) {
        AppPreferences prefs = get(context);
        // Recomputed on the first call, when refresh is set, or when the application context has
        // changed.
        if (cachedStatus == null || refresh || statusOwner != prefs.context) {
            int current = currentVersionCode(prefs.context);
            int previous = prefs.getInt(KEY_VERSION_CODE, 0);
            AppStatus status = new AppStatus();
            status.setPreviousVersion(previous);
            status.setVersion(current);
            // Trace: a stored 0 (never written) gives FIRST_INSTALL, a stored 41 with build 42
            // gives UPDATE_INSTALL, and a stored 42 or higher gives NORMAL_RUN.
            if (previous == 0) {
                status.setStatus(AppStatus.FIRST_INSTALL);
            } else if (previous < current) {
                status.setStatus(AppStatus.UPDATE_INSTALL);
            } else {
                status.setStatus(AppStatus.NORMAL_RUN);
            }
            // Stored before returning, so a refresh call right after sees previous equal to
            // current and reports NORMAL_RUN, while calls without refresh keep the first answer.
            prefs.putInt(KEY_VERSION_CODE, current);
            cachedStatus = status;
            statusOwner = prefs.context;
        }
        return cachedStatus;
    }

    public static AppStatus checkAppStatus(Context context, boolean refresh) {
        return getAppStatus(context, refresh);
    }

    /** True for a user who pays or once paid: the VipUser that DialogShowStatus takes. */
    public static boolean getUserType(Context context) {
        return isSubscribedUser(context);
    }

    public static boolean isFirstLaunch(Context context) {
        // Reads the cached status, so it stays true for the whole first session even though the
        // version is already stored.
        return getAppStatus(context, false).getStatus() == AppStatus.FIRST_INSTALL;
    }

    public static boolean isSubscribedUser(Context context) {
        AppPreferences prefs = get(context);
        // Either stored flag is enough; both default to false.
        return prefs.getBoolean(KEY_PAID, false) || prefs.getBoolean(KEY_MEMBERSHIP, false);
    }

    private static int currentVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static long getInstallTime(Context context) {
        // get has already stored the install time on first use, so the current-time default
        // applies only if the key was removed after that.
        return get(context).getLong(KEY_INSTALL_TIME, System.currentTimeMillis());
    }

    public static void updateLastUse(Context context) {
        get(context).putLong(KEY_LAST_USE, System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- features

    /** Seasonal activities are off unless switched on under their key. */
    public static boolean isActivityEnabled(Context context, String activityKey) {
        // The activity key itself is the preference key; an absent key means off.
        return get(context).getBoolean(activityKey, false);
    }

    /** The Halloween theme runs only in October. */
    public static boolean isHalloweenEnabled(Context context) {
        // Calendar months are zero-based and OCTOBER is the matching constant. Both the month and
        // the stored switch must hold.
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) == java.util.Calendar.OCTOBER
                && get(context).getBoolean("remote_halloween_enabled", false);
    }

    public static boolean isFeatureGuideShown(Context context) {
        return get(context).getBoolean(KEY_FEATURE_GUIDE_SHOWN, false);
    }

    public static void setFeatureGuideShown(Context context, boolean shown) {
        get(context).putBoolean(KEY_FEATURE_GUIDE_SHOWN, shown);
    }

    public static boolean isStartupDialogPending(Context context) {
        return get(context).getBoolean(KEY_STARTUP_DIALOG_PENDING, false);
    }

    public static void setStartupDialogPending(Context context, boolean pending) {
        get(context).putBoolean(KEY_STARTUP_DIALOG_PENDING, pending);
    }

    public static void setPictureQualityType(Context context, int type) {
        get(context).putInt(KEY_PICTURE_QUALITY, type);
    }

    public static boolean getNeedShowNewFeature(Context context) {
        // These prompt flags default to true and turn off only when false is stored.
        return get(context).getBoolean(KEY_NEW_FEATURE, true);
    }

    public static void setNeedShowNewFeature(Context context, boolean show) {
        get(context).putBoolean(KEY_NEW_FEATURE, show);
    }

    public static boolean isShowMyLookPop(Context context) {
        return get(context).getBoolean(KEY_SHOW_MY_LOOK_POP, true);
    }

    public static void setShowMyLookPop(Context context, boolean show) {
        get(context).putBoolean(KEY_SHOW_MY_LOOK_POP, show);
    }

    public static void setShowMyLookTips(Context context, boolean show) {
        get(context).putBoolean(KEY_SHOW_MY_LOOK_TIPS, show);
    }

    public static boolean isShowScrollerTip(Context context) {
        return get(context).getBoolean(KEY_SHOW_SCROLLER_TIP, true);
    }

    public static void setShowScrollerTip(Context context, boolean show) {
        get(context).putBoolean(KEY_SHOW_SCROLLER_TIP, show);
    }

    public static boolean isShowEraserTips(Context context) {
        // Uses literal upper-case keys, separate from the lower-case constant keys; an absent key
        // means show.
        return get(context).getBoolean("IS_SHOW_ERASER_TIPS", true);
    }

    public static boolean isShowBrushTips(Context context) {
        return get(context).getBoolean("IS_SHOW_BRUSH_TIPS", true);
    }

    public static boolean isMyKitDefault(Context context, boolean def) {
        // The caller's default applies until a choice is stored through setMyKitDefault.
        return get(context).getBoolean(KEY_MY_KIT_DEFAULT, def);
    }

    public static void setMyKitDefault(Context context, boolean isDefault) {
        get(context).putBoolean(KEY_MY_KIT_DEFAULT, isDefault);
    }

    /** MyKit opens first when the user made it the default. */
    public static boolean shouldEnterMyKit(Context context, boolean def) {
        return isMyKitDefault(context, def);
    }

    public static boolean isBmPremiumTipsEnabled(Context context) {
        return get(context).getBoolean("bm_premium_tips_enabled", true);
    }

    public static boolean shouldShowUsedPaidPrompt(Context context) {
        return get(context).getBoolean(KEY_USED_PAID_PROMPT, true);
    }

    public static void setShouldShowUsedPaidPrompt(Context context, boolean show) {
        get(context).putBoolean(KEY_USED_PAID_PROMPT, show);
    }

    public static boolean shouldShowEnterPremiumTip(Context context) {
        return get(context).getBoolean(KEY_ENTER_PREMIUM_TIP, true);
    }

    public static void setShouldShowEnterPremiumTip(Context context, boolean show) {
        get(context).putBoolean(KEY_ENTER_PREMIUM_TIP, show);
    }

    public static boolean shouldShowDefaultConfirm(Context context, boolean def) {
        // The caller's default applies until setDefaultConfirmShown stores a value.
        return get(context).getBoolean(KEY_DEFAULT_CONFIRM, def);
    }

    public static void setDefaultConfirmShown(Context context, boolean show) {
        get(context).putBoolean(KEY_DEFAULT_CONFIRM, show);
    }

    public static boolean isCameraEntered(Context context) {
        return get(context).getBoolean(KEY_CAMERA_ENTERED, false);
    }

    public static void setCameraEntered(Context context, boolean entered) {
        get(context).putBoolean(KEY_CAMERA_ENTERED, entered);
    }

    public static void setCheckPhotoEntered(Context context, boolean entered) {
        get(context).putBoolean(KEY_CHECK_PHOTO_ENTERED, entered);
    }

    public static int getSculptTab(Context context) {
        // Tab 0 until one is saved.
        return get(context).getInt(KEY_SCULPT_TAB, 0);
    }

    public static void saveSculptTab(Context context, int tab) {
        get(context).putInt(KEY_SCULPT_TAB, tab);
    }

    /** A product is unlocked when its key was stored as bought. */
    public static boolean isUnlocked(Context context, String productKey) {
        // The product key itself is the preference key, so it shares the file's key space with
        // every other setting.
        return get(context).getBoolean(productKey, false);
    }

    public static boolean isProductUnlocked(Context context, String productKey) {
        return isUnlocked(context, productKey);
    }

    // ---------------------------------------------------------------- language / device

    public static int getLanguageIndex(Context context) {
        // Index 0 until one is stored; what each index means is up to the caller.
        return get(context).getInt(KEY_LANGUAGE_INDEX, 0);
    }

    public static void setLanguageIndex(Context context, int index) {
        get(context).putInt(KEY_LANGUAGE_INDEX, index);
    }

    /** 3 GB of memory or more counts as high end. */
    public static boolean isHighEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not high end.
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // 3 × 1024³ = 3,221,225,472 bytes, compared with the total memory the system reports.
        return info.totalMem >= 3L * 1024 * 1024 * 1024;
    }

    // ---------------------------------------------------------------- location

    public static boolean isLocationSaved(Context context) {
        return get(context).getBoolean(KEY_LOCATION_SAVED, false);
    }

    public static void setLocationSaved(Context context, boolean saved) {
        get(context).putBoolean(KEY_LOCATION_SAVED, saved);
    }

    public static void setAsiaUser(Context context, boolean asia) {
        get(context).putBoolean(KEY_ASIA_USER, asia);
    }

    public static void setCountryName(Context context, String name) {
        get(context).putString(KEY_COUNTRY_NAME, name);
    }

    public static void setCountryCode(Context context, String code) {
        get(context).putString(KEY_COUNTRY_CODE, code);
    }

    /**
     * The primary region is Asia: the stored location answer when one came back, the device's
     * time zone otherwise.
     */
    public static boolean isPrimaryRegion(Context context) {
        AppPreferences prefs = get(context);
        // The saved flag records whether a location answer was stored; only then is the Asia flag
        // read.
        if (prefs.getBoolean(KEY_LOCATION_SAVED, false)) {
            return prefs.getBoolean(KEY_ASIA_USER, false);
        }
        // Time zone IDs such as "Asia/Tokyo" are lowercased with the root locale before the prefix
        // test, so "asia/tokyo" matches while "Europe/Paris" or an offset zone such as "GMT+08:00"
        // does not.
        return TimeZone.getDefault().getID().toLowerCase(Locale.ROOT).startsWith("asia/");
    }
}
