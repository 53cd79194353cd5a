// Stand-in for the Meitu library's (net.util) NetworkUtils: same check as util.net.NetworkUtils.
package com.meitu.library.net.util;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return com.meitu.library.util.net.NetworkUtils.isNetworkAvailable(context);
    }
}
