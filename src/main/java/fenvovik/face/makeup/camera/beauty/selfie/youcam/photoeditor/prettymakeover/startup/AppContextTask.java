/*
 * Base class for startup tasks: its final i() runs BaseTask's empty i() and then passes the
 * application Context to the subclass's onAppInit.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

public abstract class AppContextTask extends BaseTask {
    public AppContextTask(String taskId, boolean isMainThread) {
        super(taskId, isMainThread);
    }

    @Override
    public final void i() {
        super.i();
        onAppInit(BaseApplication.getApplication());
    }

    protected abstract void onAppInit(Context context);
}
