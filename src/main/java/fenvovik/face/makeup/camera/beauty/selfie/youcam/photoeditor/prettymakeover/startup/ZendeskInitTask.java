/*
 * Main-thread startup task with the id ZendeskSDKInitTask; its onAppInit body is empty, so running
 * it does no work.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

public class ZendeskInitTask extends BaseInitTask {
    public ZendeskInitTask() {
        super("ZendeskSDKInitTask");
    }

    @Override
    protected void onAppInit(Context context) {
    }
}
