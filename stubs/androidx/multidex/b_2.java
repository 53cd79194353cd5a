// Stand-in for AndroidX MultiDex under its shrunk name `b_2` (not served here): d = install.
package androidx.multidex;

import android.content.Context;

public class b_2 {
    /** install */
    public static void d(Context context) {
        MultiDex.install(context);
    }
}
