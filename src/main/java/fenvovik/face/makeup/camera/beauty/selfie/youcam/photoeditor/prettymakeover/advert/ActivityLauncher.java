/*
 * Starts the video help, camera and album screens behind the same guard. Each method launches only
 * when its permission check and SdCardChecker.checkSdCard both return true, and otherwise returns
 * without any feedback. The camera and album launches cast the context to Activity to override the
 * transition, so callers pass an Activity there.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvaria.library.common.util.PermissionUtil;
import com.lanvaria.library.common.util.SdCardChecker;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;

public class ActivityLauncher {

    /**
     * The from value is passed on unchanged as the EXTRA_FROM int extra; storage permission, not
     * camera permission, gates this launch.
     */
    public static void startVideoHelp(Context context, int from) {
        if (PermissionUtil.hasStoragePermission(context) && SdCardChecker.checkSdCard(context)) {
            Intent intent = new Intent(context, MakeupVideoHelpActivity.class);
            intent.putExtra("EXTRA_FROM", from);
            context.startActivity(intent);
        }
    }

    public static void startCamera(Context context) {
        if (PermissionUtil.hasCameraPermission(context) && SdCardChecker.checkSdCard(context)) {
            // If a camera screen is already in the task, CLEAR_TOP finishes the activities above
            // it instead of stacking a second one; transition 0,0 makes the switch unanimated.
            Intent intent = new Intent(context, MakeupCameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startAlbum(Context context) {
        if (PermissionUtil.hasStoragePermission(context) && SdCardChecker.checkSdCard(context)) {
            Intent intent = new Intent(context, MakeupAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
