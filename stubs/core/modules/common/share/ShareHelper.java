// Stand-in for the share module (outside code, not served here): shares a link and a message to one app through
// Android's ACTION_SEND, and tells the callback whether an app took it.
package core.modules.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ShareHelper {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String TWITTER = "com.twitter.android";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String WHATSAPP = "com.whatsapp";

    public interface ShareCallback {
        void onSuccess();

        void onError(String error);
    }

    private ShareHelper() {
    }

    /** Whether the Facebook app is installed. */
    public static boolean isAppInstalled(Activity activity) {
        return isInstalled(activity, FACEBOOK);
    }

    public static void shareToFacebook(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, FACEBOOK, url, message, callback);
    }

    public static void shareToTwitter(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, TWITTER, url, message, callback);
    }

    public static void shareToInstagram(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, INSTAGRAM, url, message, callback);
    }

    public static void shareToWhatsapp(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, WHATSAPP, url, message, callback);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's own share screen when it is installed, else any app that takes plain text. */
    private static void share(Activity activity, String packageName, String url, String message, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message == null ? url : message + " " + url);
        if (isInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError("No app can share this");
            }
        }
    }
}
