/*
 * Restarts the app whenever this receiver gets a broadcast. It logs the event and calls
 * ActivityNavigator.restartApp with the given context, and never reads the intent, so its action
 * and extras do not matter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;

public class AlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.d(TAG, "onReceive restartApp ...");

        // restart app
        ActivityNavigator.restartApp(context);
    }
}
