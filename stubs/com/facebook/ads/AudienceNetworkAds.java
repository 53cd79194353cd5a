// Stand-in for Facebook Audience Network AudienceNetworkAds (not served here): nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
