package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ad template's banner and native slots. This build has no ad network (the ad SDKs are
 * stand-ins), so every request ends unfilled: the slot is hidden and nothing is drawn over the
 * screen.
 */
public class MainClass {
    private static final String TAG = "MainClass";

    public static void showBannerWithNameView(String placement, Activity activity, String containerName) {
        showBannerWithView(placement, activity, find(activity, containerName));
    }

    public static void showNativeWithNameView(String placement, Activity activity, String containerName) {
        showNativeWithView(placement, activity, find(activity, containerName));
    }

    public static void showBannerWithView(String placement, Activity activity, ViewGroup container) {
        noFill("banner", placement, container);
    }

    public static void showNativeWithView(String placement, Activity activity, ViewGroup container) {
        noFill("native", placement, container);
    }

    /** A banner over the content at the given gravity; unfilled, so nothing is added. */
    public static void showBannerOverView(String placement, Activity activity, int gravity) {
        Log.i(TAG, "banner " + placement + ": no fill");
    }

    private static ViewGroup find(Activity activity, String name) {
        int id = ModUtils.findViewId(activity, name);
        View view = id == 0 ? null : activity.findViewById(id);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    private static void noFill(String kind, String placement, ViewGroup container) {
        Log.i(TAG, kind + " " + placement + ": no fill");
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
