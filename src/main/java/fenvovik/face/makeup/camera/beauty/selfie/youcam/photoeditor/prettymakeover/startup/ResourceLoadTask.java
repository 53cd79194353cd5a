/*
 * Base class for background startup tasks: it passes isMainThread false, and its final i() logs
 * and then passes the application Context to loadResources, without calling BaseTask's empty i().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.lanvaria.library.common.util.Logger;
import com.meitu.library.application.BaseApplication;

public abstract class ResourceLoadTask extends BaseTask {
    private static final String TAG = "ResourceLoadTask";

    public ResourceLoadTask(String taskId) {
        super(taskId, false);
    }

    @Override
    public final void i() {
        Logger.d(TAG, "load resource...");
        loadResources(BaseApplication.getApplication());
    }

    protected abstract void loadResources(Context context);
}
