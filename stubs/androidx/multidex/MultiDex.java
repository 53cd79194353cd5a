// Stand-in for AndroidX MultiDex (not served here): on Android 5 and later the runtime loads every dex file of the
// app itself, so install has nothing left to do.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
