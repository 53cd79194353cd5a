/*
 * Registers under its class name and passes the given priority to a(). Its loadResources runs the
 * parent's version first, then loads the MyKitManager models.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;

public class MykitInitTask extends NoOpInitTask {

    public MykitInitTask(int priority) {
        super(MykitInitTask.class.getName());
        a(priority);
    }

    @Override
    protected void loadResources(Context context) {
        super.loadResources(context);
        MyKitManager.getInstance().loadModels();
    }
}
