/*
 * Static helpers shared across the app, holding a lazily filled application context, a cached
 * device id and a weak reference to the last dialog shown. Device facts (channel, memory, a 0 to 2
 * device level) come from the package manager, ActivityManager and Runtime. Two launcher
 * components are switched on and off through the package manager to change the app icon by
 * membership state. Store and feedback links go through a private start that reports success, and
 * showDialog builds the shared AlertDialog that its two aliases forward to.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import java.lang.ref.WeakReference;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.BuildConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

/**
 * App-wide helpers: device facts, the launcher-icon switch, store and feedback links, and the
 * plain two-button dialog the screens share.
 */
public class DialogUtil {
    /**
     * Class names of the two launcher entries that checkAppIcon and isVipIconEnabled switch
     * between; they must match component names declared in the manifest.
     */
    private static final String VIP_COMPONENT =
            "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP";
    private static final String DEFAULT_COMPONENT =
            "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity";
    /**
     * Preference key that is set once the icon alert has been offered; nothing here clears it.
     */
    private static final String KEY_ICON_ALERT_SHOWN = "icon_switch_alert_shown";
    private static final String FEEDBACK_EMAIL = "feedback@makeup-app.example";

    /**
     * Set by init or setup, or filled on first use by context() from the base application.
     */
    private static Context appContext;
    /**
     * Cached after the first read, so later calls return the same string, which is empty when no
     * id was available.
     */
    private static String deviceId;
    /**
     * Held weakly so that a remembered dialog can still be collected after its screen goes; only
     * the latest showDialog result is kept.
     */
    private static WeakReference<AlertDialog> shownDialog;

    // ---------------------------------------------------------------- setup

    public static void init(Application application) {
        appContext = application;
    }

    /** Reads the device id once, off the main thread, so later calls are cheap. */
    public static void prepare() {
        getDeviceId();
    }

    /** First install: the plain launcher entry (the given class) is the one enabled. */
    public static void setup(Context context, Class<?> launcherClass) {
        init((Application) context.getApplicationContext());
        enableComponent(context, launcherClass.getName());
    }

    private static Context context() {
        // Falls back to the base application when init was never called. The result can still be
        // null, and getDeviceId and memoryInfo check for that.
        if (appContext == null) {
            appContext = com.meitu.library.application.BaseApplication.getApplication();
        }
        return appContext;
    }

    // ---------------------------------------------------------------- device / build

    /** The store channel from the manifest meta-data "CHANNEL", "google" when it has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object and turned into text, so a numeric CHANNEL comes back
            // as its digits; a NameNotFoundException also ends at the fallback.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "google";
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            Context context = context();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID, or no context, is stored as an empty string and is not retried.
            deviceId = id == null ? "" : id;
        }
        return deviceId;
    }

    /** The device's total memory in MB. */
    public static long getMaxMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // With MemoryInfo, totalMem is the device RAM; without it the value is the heap limit of
        // this VM. Example: a totalMem of 4294967296 bytes divided by 1048576 gives 4096 MB.
        return info == null ? Runtime.getRuntime().maxMemory() / (1024 * 1024) : info.totalMem / (1024 * 1024);
    }

    /** The memory still free in MB. */
    public static long getFreeMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // availMem is the free RAM of the whole system; the fallback is only the free part of the
        // heap this VM has already allocated.
        return info == null ? Runtime.getRuntime().freeMemory() / (1024 * 1024) : info.availMem / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A zero totalMem is treated as no data, so the callers use their Runtime fallback.
        return info.totalMem > 0 ? info : null;
    }

    /** 0 low, 1 middle, 2 high: by memory and cores. */
    public static int getDeviceLevel() {
        long memory = getMaxMemory();
        int cores = Runtime.getRuntime().availableProcessors();
        // The memory limits are strict: 4096 MB with 8 cores gives 2, 3072 MB with 8 cores gives
        // 1, 4096 MB with 6 cores gives 1, and 2048 MB with 2 cores gives 0.
        if (memory > 3072 && cores >= 8) {
            return 2;
        } else if (memory > 1536 && cores >= 4) {
            return 1;
        }
        return 0;
    }

    /** The advanced effects (highlighter, matte) need a middle or high device. */
    public static boolean isAdvancedEffectsEnabled() {
        return getDeviceLevel() > 0;
    }

    /**
     * isDebug and isDebugMode return the same flag.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    public static boolean isTestMode() {
        // True only for a debug build whose build type is named test.
        return BuildConfig.DEBUG && "test".equals(BuildConfig.BUILD_TYPE);
    }

    /** Sets the saved picture quality from the device memory. */
    public static void initPictureQuality(Context context) {
        ImageConfig.updatePictureQualityByMemory(context);
    }

    // ---------------------------------------------------------------- app icon

    public static void enableComponent(Context context, String className) {
        setComponentState(context, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableComponent(Context context, String className) {
        setComponentState(context, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setComponentState(Context context, String className, int state) {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), className), state, PackageManager.DONT_KILL_APP);
    }

    /** The VIP alias counts as on only when it was enabled explicitly (it is disabled in the manifest). */
    public static boolean isVipIconEnabled(Context context) {
        int state = context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context.getPackageName(), VIP_COMPONENT));
        // The DEFAULT and DISABLED states both count as off here.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** A user who lost the membership gets the plain icon back. */
    public static void checkAppIcon(Context context) {
        if (isVipIconEnabled(context) && !PurchaseUtilsKt.canUseMembership()) {
            // The plain entry is enabled before the VIP one is disabled, so the two are never both
            // off at once.
            enableComponent(context, DEFAULT_COMPONENT);
            disableComponent(context, VIP_COMPONENT);
        }
    }

    /** Members with the plain icon are told once that they may switch to the VIP icon. */
    public static boolean shouldShowIconSwitchAlert(Context context) {
        // Calling this consumes the alert: a true result also stores the shown flag, so a second
        // call returns false.
        AppPreferences prefs = AppPreferences.get(context);
        if (!PurchaseUtilsKt.canUseMembership() || isVipIconEnabled(context)
                || prefs.getBoolean(KEY_ICON_ALERT_SHOWN, false)) {
            return false;
        }
        prefs.putBoolean(KEY_ICON_ALERT_SHOWN, true);
        return true;
    }

    // ---------------------------------------------------------------- other apps

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens a mail to the feedback address with the app version and device in the body. */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        // The subject is the app name plus "feedback". The body starts with two line breaks, then
        // the version, the device model and the Android release.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + BuildConfig.VERSION_NAME + " / "
                + android.os.Build.MODEL + " / Android " + android.os.Build.VERSION.RELEASE);
        start(context, intent);
    }

    /** Opens the app's store page. */
    public static void openRate(Context context) {
        goToUpdate(context);
    }

    public static void goToUpdate(Context context) {
        // The market: scheme needs a store app; when none handles it, start returns false and the
        // store's https page is opened instead.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!start(context, market)) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private static boolean start(Context context, Intent intent) {
        // Same flag rule as ActivityNavigator's start, but success is returned so that goToUpdate
        // can try its fallback.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- intents

    /** True when the picture comes as a content or file Uri rather than a path extra. */
    public static boolean isUriIntent(Intent intent) {
        // A null intent gives false; either a data Uri or an EXTRA_STREAM Uri counts.
        return intent != null && (intent.getData() != null || intent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    /** The file path behind the intent's Uri (file path, or the MediaStore DATA column). */
    public static String getImagePath(Intent intent, Context context) {
        // The data Uri wins over EXTRA_STREAM; the intent itself must not be null.
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return null;
        }
        // A file Uri carries the path directly, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor; query failures such as a SecurityException are
        // caught as RuntimeException.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
        }
        // A missing, empty or failed lookup falls back to the Uri's own path part.
        return uri.getPath();
    }

    // ---------------------------------------------------------------- views and dialogs

    /** Grows the view's touch area by {@code extra} px on every side, through its parent. */
    public static void expandTouchArea(final View view, final int extra) {
        // Only a view whose parent is a View can be expanded, since the delegate is set on that
        // parent.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so that the hit rect is read later rather than during this call. A parent holds
        // one TouchDelegate, so expanding a second child of the same parent replaces the first.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            // Example: a 40x40 rect at (100,100) with extra 10 becomes (90,90)-(150,150), a 60x60
            // touch area.
            bounds.left -= extra;
            bounds.top -= extra;
            bounds.right += extra;
            bounds.bottom += extra;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    public static void expandTouchArea(final View view, final float extra) {
        // The cast cuts the float toward zero: 7.9f gives 7 px.
        expandTouchArea(view, (int) extra);
    }

    /** Whether a dialog from showDialog is on screen now. */
    public static boolean isShowing() {
        // A collected dialog and a dismissed dialog both read as not showing.
        AlertDialog dialog = shownDialog == null ? null : shownDialog.get();
        return dialog != null && dialog.isShowing();
    }

    /**
     * A plain dialog: title and message (either may be null), up to two buttons (a null text
     * leaves the button out), an optional dismiss listener, and whether Back cancels it.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String negativeText, DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // Nothing is shown for a null context or a finishing activity, and null is returned, so
        // callers must allow for a null result.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            // A null listener still adds the button; pressing it just closes the dialog.
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // With cancelable false, neither Back nor a touch outside closes the dialog.
        builder.setCancelable(cancelable);
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Recorded after show, replacing any earlier dialog, so isShowing reflects only the latest
        // one.
        shownDialog = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * showAlertDialog and showMessageDialog pass every argument through unchanged, so they behave
     * exactly like showDialog.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String positiveText, DialogInterface.OnClickListener positiveListener,
                                              String negativeText, DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        return showDialog(context, title, message, positiveText, positiveListener, negativeText,
                negativeListener, dismissListener, cancelable);
    }

    public static AlertDialog showMessageDialog(Context context, String title, String message,
                                                String positiveText, DialogInterface.OnClickListener positiveListener,
                                                String negativeText, DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        return showDialog(context, title, message, positiveText, positiveListener, negativeText,
                negativeListener, dismissListener, cancelable);
    }
}
