/*
 * Base class for startup tasks whose work needs a Context. The no-argument execute() calls the
 * abstract execute(Context) with BaseApplication.a(). The constructors pass the identifier, and
 * optionally a main-thread flag, on to BaseTask.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

public abstract class AsyncInitTask extends BaseTask {

    public AsyncInitTask(String identifier) {
        super(identifier);
    }

    @Override
    public void execute() {
        execute(BaseApplication.a());
    }

    protected abstract void execute(Context context);

    public AsyncInitTask(String identifier, boolean runsOnMainThread) {
        super(identifier, runsOnMainThread);
    }
}
