package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/** Runtime permission checks for a list of permissions at once. */
public class AppMinixCompat {

    /** True when every permission in the list is granted. */
    public static boolean isGrantedPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** True when the system would show a rationale for any permission in the list. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
