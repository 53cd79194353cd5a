/*
 * Turns incoming push messages into local notifications. Method a logs each key and value of
 * remoteMessage.E() and, when that map is not empty, passes it to showNotification. That method
 * builds a notification whose tap sends a broadcast to FirebaseNotificationReceiver, carrying the
 * optional link. Title and body come from the title and body keys, with a fixed fallback text, and
 * a static counter gives each notification its own id.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.oldsdk.firebase.messaging.FirebaseMessagingService;
import com.google.oldsdk.firebase.messaging.RemoteMessage;
import com.lanvaria.library.common.util.Logger;

import java.util.Map;
import java.util.Set;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FirebaseNotificationReceiver;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each use, so the first notification gets id 2. Distinct ids keep earlier
     * notifications and their pending intents from being replaced.
     */
    private static int notificationId = 1;

    public void a(RemoteMessage remoteMessage) {
        // A message whose map is empty produces no notification.
        if (remoteMessage.E().size() > 0) {


            for (String key : (Set<String>) remoteMessage.E().keySet()) {
                String resultValue = (String) remoteMessage.E().get(key);

                Logger.log("PushDebug", " remoteMessage : key = " + key + "  value = " + resultValue);
            }

            showNotification(remoteMessage.E());
        }
    }

    private void showNotification(Map<String, String> data) {
        String link = data.get("link");
        Intent intent = new Intent(this, FirebaseNotificationReceiver.class);
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("link", link);
        }

        intent.setAction("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.FirebaseNotificationReceiver");
        // The pre-incremented id also serves as the request code, so each message gets its own
        // broadcast pending intent. FLAG_IMMUTABLE keeps its extras fixed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ++notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String notificationTitle = data.get("title");
        String notificationBody = data.get("body");


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_notification_channel_id")
                .setSmallIcon(R.drawable.ic_push_lollipop)
                .setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent);
        // A missing or empty title, and likewise the body below, falls back to the same fixed
        // text.
        if (TextUtils.isEmpty(notificationTitle)) {
            notificationBuilder.setContentTitle("AirBrush");
        } else {
            notificationBuilder.setContentTitle(notificationTitle);
        }
        if (TextUtils.isEmpty(notificationBody)) {
            notificationBuilder.setContentText("AirBrush");
        } else {
            notificationBuilder.setContentText(notificationBody);
        }
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later require the channel before notify. Creating it on every message
        // keeps an existing channel and does not duplicate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("default_notification_channel_id",
                    "airbrush",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        if (notificationManager != null) {
            // Posts under the id assigned for this message, so each push adds a new notification.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
