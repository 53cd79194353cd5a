/*
 * Startup task that calls initTracking only when the GDPR product switch is on. It always turns on
 * GDPRSdkHelper debug mode and registers the CrashHandler instance, whatever the switch says.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.CrashHandler;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GdprConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GDPRSdkHelper;

public class GdprInitTask extends BaseInitTask {

    public GdprInitTask() {
        super(GdprInitTask.class.getName());
    }

    @Override
    protected void onAppInit(Context context) {
        if (GdprConfig.getInstance().isProductSwitchOn()) {
            initTracking(context);
        }

        GDPRSdkHelper.INSTANCE.setDebug(true);

        CrashHandler.Companion.getInstance().register();
    }

    private void initTracking(Context context) {
    }
}
