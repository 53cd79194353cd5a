/*
 * Startup task with a caller-given priority. It touches AppPreferences and updates the last-use
 * record, prepares DialogUtil, and reads the default WebView user agent inside a guarded block.
 * Its last step posts an AdsSdkInitTask run to the UI thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meitu.library.application.BaseApplication;

import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;

import com.lanvaria.library.common.util.Logger;

public class AppConfigTask extends AsyncInitTask {
    private static final String TAG = "AppConfigAsyncTask";
    private String appsFlyerKey;

    public AppConfigTask(int priority, String  appsFlyerKey) {
        // false goes to the runsOnMainThread flag of AsyncInitTask.
        super(AppConfigTask.class.getName(), false);
        setPriority(priority);
        this.appsFlyerKey = appsFlyerKey;
    }

    private void registerCallbacks(Context context) {
        // The callback object is only created; it is not handed to anything.
        new Object() {

            public void onValue(String value) {
            }

            public void onDeeplinkData(Map<String, String> deeplinkData) {
            }

            public void onError(String error) {
            }

            public void onAttributionData(Map<String, String> data) {
            }
        };
    }

    @Override
    protected void execute(Context context) {
        AppPreferences.getInstance();
        AppPreferences.updateLastUse(BaseApplication.a());

        DialogUtil.prepare();

        try {
            registerCallbacks(context);

            // WebSettings.getDefaultUserAgent exists from API 17 (JELLY_BEAN_MR1). Older devices
            // read the user agent from a new WebView's settings instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WebSettings.getDefaultUserAgent(context);
            } else {
                new WebView(context).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            // A failure in the callback or user-agent step is logged and does not stop the ads
            // task from being posted.
            Logger.error(TAG, e);
        }

         // The ads task is handed to ThreadHelper.runOnUiThread rather than executed directly in
         // this method.
         ThreadHelper.runOnUiThread(() -> {
                    new AdsSdkInitTask().execute();
                }
        );

    }
}
