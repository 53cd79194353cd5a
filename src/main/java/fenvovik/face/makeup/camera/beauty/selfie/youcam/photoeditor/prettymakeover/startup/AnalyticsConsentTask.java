/*
 * Startup task that passes four SDK labels, each with true, to GDPRSdkHelper.logSdkState, then
 * sets up the app language with LanguageUtil.initLanguage using the given Context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.lanvaria.library.common.util.LanguageUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GDPRSdkHelper;

public class AnalyticsConsentTask extends AsyncInitTask {

    public AnalyticsConsentTask() {
        // The task is identified by its fully qualified class name.
        super(AnalyticsConsentTask.class.getName());
    }

    @Override
    protected void execute(Context context) {
        GDPRSdkHelper.INSTANCE.logSdkState("MTAnalytis", true);
        GDPRSdkHelper.INSTANCE.logSdkState("Fabric", true);
        GDPRSdkHelper.INSTANCE.logSdkState("AppsFlyer", true);
        GDPRSdkHelper.INSTANCE.logSdkState("Flurry", true);
        LanguageUtil.initLanguage(context);
    }
}
