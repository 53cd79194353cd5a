/*
 * Startup task named AdsSdkInitTask; AppConfigTask runs it by posting its execute() call to the UI
 * thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

public class AdsSdkInitTask extends BaseInitTask {
    public AdsSdkInitTask() {
        super("AdsSdkInitTask");
    }

    @Override
    protected void onAppInit(Context context) {
    }
}
