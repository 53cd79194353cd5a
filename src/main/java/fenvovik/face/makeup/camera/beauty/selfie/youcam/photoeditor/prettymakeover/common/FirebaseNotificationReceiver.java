/*
 * Turns a notification broadcast that carries a "link" extra into navigation. onReceive filters on
 * the action and on an empty link. openLink then chooses a target from two checks: whether UrlUtil
 * counts the link as an app link, and whether isAppOnTop finds this package in front. When the app
 * is in front, app links go to ActivityNavigator.openUrl and other links open in WebActivity;
 * otherwise the link is handed to MakeupHomeActivity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.UrlUtil;

public class FirebaseNotificationReceiver extends BroadcastReceiver {

    /**
     * Only broadcasts whose action equals this string are handled. A null action is simply
     * ignored, because equals is called on the constant.
     */
    public static final String ACTION_NOTIFICATION = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.FirebaseNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            String link = intent.getStringExtra("link");
            // TextUtils.isEmpty rejects both a missing extra and an empty string, so openLink
            // always receives a non-empty link.
            if (!TextUtils.isEmpty(link)) {
                openLink(context, link);
            }
        }
    }

    private void openLink(Context context, String link) {
        if (UrlUtil.isAppLink(link)) {
            if (isAppOnTop(context, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover")) {
                ActivityNavigator.openUrl(context, link);
            } else {
                // CLEAR_TOP together with SINGLE_TOP reuses a running MakeupHomeActivity instead
                // of stacking a new one, and the link travels along as the "link" extra.
                Intent intent = new Intent(context, MakeupHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("link", link);
                context.startActivity(intent);
            }
        } else {
            if (isAppOnTop(context, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover")) {
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", link);
                // NEW_TASK is required here because a receiver's context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MakeupHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("link", link);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Looks at up to 100 running tasks and returns true only when some task has both its top and
     * base activity in the given package. A null ActivityManager or an empty task list gives
     * false.
     */
    public static boolean isAppOnTop(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> appTaskInfo = activityManager.getRunningTasks(100);
        if ((appTaskInfo != null) && (appTaskInfo.size() != 0)) {
            for (ActivityManager.RunningTaskInfo aAppTaskInfo : appTaskInfo) {
                if (aAppTaskInfo.topActivity.getPackageName().equals(packageName) && aAppTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
