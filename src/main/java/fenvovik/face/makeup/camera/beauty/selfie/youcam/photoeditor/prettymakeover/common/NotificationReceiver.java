/*
 * Broadcast receiver that ignores every action except the custom push action. For that action it
 * posts a notification titled with the app name and carrying one of three randomly chosen texts.
 * Tapping it opens MakeupHomeActivity with an extra marking the notification as its source. On
 * Android O and later it creates the matching channel first.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationReceiver.class.getName();
    public static final String ACTION_PUSH_NOTIFICATION = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.PushNotification";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (ACTION_PUSH_NOTIFICATION.equals(action)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager the broadcast is dropped silently.
            if (manager == null) {
                return;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default_notification_channel_id");
            Intent pushIntent = new Intent(context, MakeupHomeActivity.class);
            pushIntent.putExtra("EXTRA_FROM_NOTIFICATION", true);

            int notificationContentId;
            // nextInt(3) yields 0, 1 or 2, and 2 falls to the else branch, so each text has an
            // equal chance.
            int notificationContentIndex = new Random().nextInt(3);
            if (notificationContentIndex == 0) {
                notificationContentId = R.string.notification_content1;
            } else if (notificationContentIndex == 1) {
                notificationContentId = R.string.notification_content2;
            } else {
                notificationContentId = R.string.notification_content3;
            }

            builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(notificationContentId))
                    .setContentIntent(PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setPriority(2)
                    .setSmallIcon(R.drawable.ic_push_lollipop);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel id must match the one given to the builder; creating an existing
                // channel again does not change its importance.
                NotificationChannel channel = new NotificationChannel("default_notification_channel_id",
                        "airbrush", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
            // The id is the current time in milliseconds cut down to an int, so notifications
            // posted in different milliseconds get separate ids and do not replace each other.
            manager.notify((int) System.currentTimeMillis(), builder.build());

        }
    }

    private Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, MakeupHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
