/*
 * Startup task with a caller-given priority. Its resource step runs the parent's empty step first
 * and then initializes BeautyMagicTools with the Context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic.BeautyMagicTools;

public class ServiceInitTask extends NoOpInitTask {
    public ServiceInitTask(int priority) {
        super(ServiceInitTask.class.getName());
        setPriority(priority);
    }

    @Override
    protected void loadResources(Context context) {
        super.loadResources(context);
        BeautyMagicTools.init(context);
    }
}
