package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.lanvaria.library.common.util.LanguageUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.GDPRSdkHelper;

public class AnalyticsConsentTask extends AsyncInitTask {

    public AnalyticsConsentTask() {
        super(AnalyticsConsentTask.class.getName());
    }

    @Override
    protected void execute(Context context) {
        // Logs every tracking SDK as enabled before the language is set up.
        GDPRSdkHelper.logSdkState("MTAnalytis", true);
        GDPRSdkHelper.logSdkState("Fabric", true);
        GDPRSdkHelper.logSdkState("AppsFlyer", true);
        GDPRSdkHelper.logSdkState("Flurry", true);
        LanguageUtil.initLanguage(context);
    }
}
