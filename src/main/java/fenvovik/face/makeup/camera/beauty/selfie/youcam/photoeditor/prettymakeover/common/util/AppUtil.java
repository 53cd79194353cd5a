package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/** Other apps, and the one-time rating prompt that follows a first save. */
public class AppUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        return DialogUtil.isAppInstalled(context, packageName);
    }

    /** Asks once whether the user likes the app; "Rate" opens its store page. */
    public static void showStartupDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.startup_dialog_title)
                .setMessage(R.string.startup_dialog_message)
                .setPositiveButton(R.string.startup_dialog_rate, (dialog, which) -> {
                    dialog.dismiss();
                    DialogUtil.openRate(activity);
                })
                .setNegativeButton(R.string.startup_dialog_later, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
