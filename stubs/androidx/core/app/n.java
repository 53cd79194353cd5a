// Stand-in for AndroidX NotificationCompat under its shrunk name `n` (not served here): e_2 is the Builder, over the
// framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class n {
    public static class e_2 {
        private final Notification.Builder mBuilder;

        public e_2(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        /** setSmallIcon */
        public e_2 g(int icon) { mBuilder.setSmallIcon(icon); return this; }

        /** setAutoCancel */
        public e_2 a(boolean autoCancel) { mBuilder.setAutoCancel(autoCancel); return this; }

        /** setSound */
        @SuppressWarnings("deprecation")
        public e_2 a(Uri sound) { mBuilder.setSound(sound); return this; }

        /** setContentIntent */
        public e_2 a(PendingIntent intent) { mBuilder.setContentIntent(intent); return this; }

        /** setContentTitle */
        public e_2 c(CharSequence title) { mBuilder.setContentTitle(title); return this; }

        /** setContentText */
        public e_2 b(CharSequence text) { mBuilder.setContentText(text); return this; }

        /** setOngoing */
        public e_2 e(boolean ongoing) { mBuilder.setOngoing(ongoing); return this; }

        /** setPriority */
        @SuppressWarnings("deprecation")
        public e_2 c(int priority) { mBuilder.setPriority(priority); return this; }

        /** build */
        public Notification a() { return mBuilder.build(); }
    }
}
