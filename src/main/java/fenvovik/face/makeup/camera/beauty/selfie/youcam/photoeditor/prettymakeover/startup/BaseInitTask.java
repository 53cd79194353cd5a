/*
 * AppContextTask base whose only constructor always passes isMainThread true.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

public abstract class BaseInitTask extends AppContextTask {
    public BaseInitTask(String taskId) {
        super(taskId, true);
    }
}
