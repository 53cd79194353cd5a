// Stand-in for AndroidX NotificationCompat (not served here): the Builder, over the
// framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        /**
         * Needs API 26 here, since the framework's two-argument builder was added at that level;
         * AndroidX's builder also runs on older levels and drops the channel.
         */
        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { mBuilder.setSmallIcon(icon); return this; }

        public Builder setAutoCancel(boolean autoCancel) { mBuilder.setAutoCancel(autoCancel); return this; }

        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound) { mBuilder.setSound(sound); return this; }

        public Builder setContentIntent(PendingIntent intent) { mBuilder.setContentIntent(intent); return this; }

        public Builder setContentTitle(CharSequence title) { mBuilder.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { mBuilder.setContentText(text); return this; }

        public Builder setOngoing(boolean ongoing) { mBuilder.setOngoing(ongoing); return this; }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) { mBuilder.setPriority(priority); return this; }

        public Notification build() { return mBuilder.build(); }
    }
}
