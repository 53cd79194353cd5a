// Stand-in for Facebook Audience Network AdSettings (not served here): there is no ad network to mark test devices on.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
