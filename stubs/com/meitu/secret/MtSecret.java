// Stand-in for the Meitu SDK's MtSecret (native secret store set-up): no keys, nothing to set up.
package com.meitu.secret;

import android.content.Context;

public class MtSecret {
    public static void a(Context context) {
    }
}
