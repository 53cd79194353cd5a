package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.hook;

import android.util.Log;

/**
 * Hooks for the multidex wait below API 21. On the Android versions this app runs on (21 and
 * later) the system handler needs no hook, so this only records that it was asked.
 */
public class HookManager {
    private static final String TAG = "HookManager";
    private static volatile boolean hooked;

    public static void hookSystemHandler() {
        if (!hooked) {
            hooked = true;
            Log.i(TAG, "system handler hook not needed on API " + android.os.Build.VERSION.SDK_INT);
        }
    }
}
