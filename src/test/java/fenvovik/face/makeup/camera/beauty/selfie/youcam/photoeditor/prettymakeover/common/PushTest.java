/*
 * Builds a push from a title, body and link, has MyFirebaseMessagingService handle it, and reads
 * the posted notification from the shadow NotificationManager. The notification's content
 * PendingIntent is then sent twice: first with no running tasks, then after the shadow
 * ActivityManager reports Home on top. The same PendingIntent starts Home with a link extra the
 * first time and WebActivity with a url extra the second, so the target is chosen when the intent
 * fires, not when the notification is built.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.oldsdk.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.MyFirebaseMessagingService;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;

/** A push message becomes a notification; tapping it opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void messageNotificationOpensItsLinkThroughHomeOrTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data payload keys the service reads: title and body become the notification text,
        // and link is carried to whichever screen opens.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Weekend looks");
        data.put("body", "New makeup to try");
        data.put("link", "https://www.example.com/looks");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Calls the service's handler a directly, so no messaging delivery is involved.
        service.a(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Weekend looks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New makeup to try", notification.extras.getString(Notification.EXTRA_TEXT));

        // App not in front: home opens with the link.
        notification.contentIntent.send();
        // The send is handled through the main looper, so the started intent is only recorded
        // after idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Activities started from the application context are recorded on the application's
        // shadow.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://www.example.com/looks", home.getStringExtra("link"));

        // App in front: the web page opens the link directly.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MakeupHomeActivity.class);
        task.baseActivity = task.topActivity;
        // With this task list, running tasks report Home as both top and base activity, which is
        // what makes the second send pick the web page.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/looks", web.getStringExtra("url"));
    }
}
