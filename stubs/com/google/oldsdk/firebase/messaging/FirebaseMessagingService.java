// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (repackaged, not served here): a plain
// Service; a(RemoteMessage) = onMessageReceived, b(token) = onNewToken. No messages arrive without Firebase.
package com.google.oldsdk.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void a(RemoteMessage remoteMessage) {
    }

    public void b(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
