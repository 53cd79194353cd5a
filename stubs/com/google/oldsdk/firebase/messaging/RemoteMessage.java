// Stand-in for Firebase Cloud Messaging's RemoteMessage (repackaged as com.google.oldsdk, not served here): E() = getData.
package com.google.oldsdk.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public Map<String, String> E() {
        return data;
    }
}
