package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.net.Uri;
import android.text.TextUtils;

/** Sorts links: the app's own scheme, web addresses, other schemes. */
public class UrlUtil {
    /** The app's own link scheme (see advert.DeepLinks). */
    public static final String APP_SCHEME = "airbrush";

    /** A link of the app's own scheme. */
    public static boolean isAppLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return APP_SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    /** Links the navigator opens inside the app. */
    public static boolean isInternalLink(String url) {
        return isAppLink(url);
    }

    /** Any link with a scheme other than http(s). */
    public static boolean isSchemeLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /** An http or https address with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
