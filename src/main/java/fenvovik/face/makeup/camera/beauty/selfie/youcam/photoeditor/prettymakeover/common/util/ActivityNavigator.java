/*
 * Central entry points for moving between the app's screens and out to other apps. Most methods
 * build an explicit intent with extras and pass it to the private start, which adds
 * FLAG_ACTIVITY_NEW_TASK for a non-activity context and swallows ActivityNotFoundException.
 * Methods that take an Activity call startActivity directly instead, so a missing target throws to
 * the caller. Links are routed by openUrl, which sends the app's own scheme to openInternalLink's
 * host switch and everything else to the in-app web screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupFeatureGuideActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ActivityGDPRNotify1;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ActivityGDPRNotify2;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.MakeupGDPRMoreOptionsActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ProtocolData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayActivity;

/**
 * Every screen change that goes through one place: each method builds the intent for the real
 * screen and starts it. A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK.
 */
public class ActivityNavigator {
    /**
     * Extra key under which PayActivity receives the PurchaseType; openPurchase is its only writer
     * here.
     */
    public static final String EXTRA_PURCHASE_TYPE = "purchase_type";

    // ---------------------------------------------------------------- home

    public static void openHome(Context context) {
        start(context, new Intent(context, MakeupHomeActivity.class));
    }

    public static void openHomeWithExtra(Context context, String key, String value) {
        // Only one string extra can be passed; the caller picks the key, and it must match what
        // the home screen reads.
        Intent intent = new Intent(context, MakeupHomeActivity.class);
        intent.putExtra(key, value);
        start(context, intent);
    }

    /** Starts the app again from its launcher entry, on a fresh task. */
    public static void restartApp(Context context) {
        // The launcher intent can be null when the package has no launcher entry; the home screen
        // is then used directly.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(context, MakeupHomeActivity.class);
        }
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so the app comes back with
        // only the launched screen. This call bypasses start, so a missing activity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- screens

    public static void openFeatureGuide(Activity activity, int requestCode) {
        // The result returns to the given activity's onActivityResult with this requestCode.
        activity.startActivityForResult(new Intent(activity, MakeupFeatureGuideActivity.class), requestCode);
    }

    /** Opens the camera; {@code clearTop} brings an open camera to the front instead of a second one. */
    public static void openCamera(Activity activity, boolean clearTop) {
        Intent intent = new Intent(activity, MakeupCameraActivity.class);
        if (clearTop) {
            // CLEAR_TOP finishes the activities above an open camera, and SINGLE_TOP hands this
            // intent to it through onNewIntent instead of recreating it. Without clearTop a new
            // camera is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    public static void openAlbum(Context context) {
        start(context, new Intent(context, MakeupAlbumActivity.class));
    }

    public static void openEditor(Activity activity, String imagePath, boolean fromCamera) {
        Intent intent = new Intent(activity, MakeupEditActivity.class);
        // The editor reads the image path, and whether it came from the camera, from these two
        // extras.
        intent.putExtra(MakeupEditActivity.EXTRA_PATH, imagePath);
        intent.putExtra(MakeupEditActivity.EXTRA_FROM_CAMERA, fromCamera);
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- GDPR

    public static void openGdprNotify1(Activity activity, ProtocolData data) {
        Intent intent = new Intent(activity, ActivityGDPRNotify1.class);
        intent.putExtra(ActivityGDPRNotify1.GDPR_PROTOCOL_DATA, data);
        activity.startActivity(intent);
    }

    public static void openGdprNotify2(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityGDPRNotify2.class));
    }

    /** The data and privacy options (feedback, data deletion). */
    public static void openGdprData(Context context) {
        start(context, new Intent(context, MakeupGDPRMoreOptionsActivity.class));
    }

    // ---------------------------------------------------------------- purchase

    public static void openPurchase(Context context, PurchaseInfo.PurchaseType type) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_PURCHASE_TYPE, type);
        start(context, intent);
    }

    public static void openPayPage(Context context, PurchaseInfo.PurchaseType type) {
        // openPayPage and startPurchase are plain aliases, so any change to openPurchase applies
        // to all three.
        openPurchase(context, type);
    }

    public static void startPurchase(Context context, PurchaseInfo.PurchaseType type) {
        openPurchase(context, type);
    }

    // ---------------------------------------------------------------- links

    /** An app link (its own scheme) opens the screen it names; a web address opens in WebActivity. */
    public static void openUrl(Context context, String url) {
        // A null or empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (UrlUtil.isSchemeLink(url)) {
            openInternalLink(context, url);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, url);
            start(context, intent);
        }
    }

    /**
     * Links of the app's own scheme: membership opens the pay page, zipai/camera the camera,
     * meiyan/magic the album, video the tutorials, feedback a feedback mail; any other host opens
     * home.
     */
    public static void openInternalLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        // A Java switch on a null String throws, so a missing host becomes an empty string and
        // falls through to the home screen.
        String host = uri.getHost() == null ? "" : uri.getHost();
        switch (host) {
            case "membership":
                openPurchase(context, PurchaseInfo.PurchaseType.HOME);
                break;
            case "zipai":
            case "camera":
                // No clear-top flags are set here, unlike openCamera, so the outcome depends only
                // on the camera's launch mode.
                start(context, new Intent(context, MakeupCameraActivity.class));
                break;
            case "meiyan":
            case "magic":
                openAlbum(context);
                break;
            case "video":
                start(context, new Intent(context, MakeupVideoHelpActivity.class));
                break;
            case "feedback":
                DialogUtil.openFeedback(context);
                break;
            default:
                openHome(context);
                break;
        }
    }

    public static void openWebPage(Activity activity, String url, String title) {
        // No scheme check is made here, unlike openUrl: the url always goes to WebActivity,
        // together with a title.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL_KEY, url);
        intent.putExtra(WebActivity.TITLE_KEY, title);
        activity.startActivity(intent);
    }

    public static void openInBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Like openInBrowser, but asks for a browser app only. */
    public static void openSystemBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE restricts matching to activities that declare the BROWSABLE category.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        start(context, intent);
    }

    public static void sendEmail(Context context, String subject, String body, String to) {
        // A mailto Uri with ACTION_SENDTO matches mail apps only. The address is also put in
        // EXTRA_EMAIL for apps that read it there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context without NEW_TASK throws on Android, so
        // the flag is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
