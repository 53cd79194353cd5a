/*
 * Resource-load task whose loadResources does nothing. Subclasses override it to add their own
 * loading.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

public class NoOpInitTask extends ResourceLoadTask {
    public NoOpInitTask(String identifier) {
        super(identifier);
    }

    @Override
    protected void loadResources(Context context) {
        //no resources to load
    }
}
