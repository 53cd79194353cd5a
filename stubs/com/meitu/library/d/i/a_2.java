// Stand-in for the Meitu library's obfuscated network helper (d.i.a): a(context) = network available.
package com.meitu.library.d.i;

import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return com.meitu.library.util.net.NetworkUtils.isNetworkAvailable(context);
    }
}
