// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (repackaged, not served here): a plain
// Service; a(RemoteMessage) = onMessageReceived. No messages arrive without Firebase.
package com.google.oldsdk.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void a(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
