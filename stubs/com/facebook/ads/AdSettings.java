// Stand-in for Facebook Audience Network AdSettings (not served here): keeps the test-device list.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> TEST_DEVICES = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }

    public static boolean isTestMode() {
        return !TEST_DEVICES.isEmpty();
    }
}
