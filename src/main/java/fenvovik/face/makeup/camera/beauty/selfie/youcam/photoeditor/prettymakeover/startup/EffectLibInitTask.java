/*
 * Startup task flagged to run on the main thread. It registers activity callbacks, initializes
 * MembershipStatus and the native effect library, and then sets the app-wide AppCompat night mode
 * from the Halloween setting.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import app.lifecycle.ActivityCallbacksRegistrar;

import com.meitu.core.MTRtEffectConfigJNI;
import com.meitu.library.application.BaseApplication;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;

public class EffectLibInitTask extends AsyncInitTask {

    public EffectLibInitTask() {
        super(EffectLibInitTask.class.getName(), true);
    }

    @Override
    protected void execute(Context context) {
        new ActivityCallbacksRegistrar(BaseApplication.a());

        MembershipStatus.init(BaseApplication.a());

        // The native library is loaded before ndkInit and setLogLevel, because JNI methods cannot
        // run until their library is loaded.
        MTRtEffectConfigJNI.loadLibrary();

        MTRtEffectConfigJNI.ndkInit(context);
        MTRtEffectConfigJNI.setLogLevel(MTRtEffectConfigJNI.MTRtEffectLogLevel.MTRTEFFECT_LOG_LEVEL_ALL);

        // The current isHalloweenEnabled result is stored under activity_halloween and read back.
        // 2 is AppCompatDelegate.MODE_NIGHT_YES and -1 is MODE_NIGHT_FOLLOW_SYSTEM.
        AppPreferences.setBoolean(context, "activity_halloween", AppPreferences.isHalloweenEnabled(context));
        if (AppPreferences.getBoolean(context, "activity_halloween")) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
        } else {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1);
        }
    }
}
