/*
 * Pass-through constructors over the alpha library's Task; i() is overridden with an empty body,
 * so subclasses that call super.i() get no extra work.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import com.alibaba.android.alpha.Task;

public class BaseTask extends Task {

    public BaseTask(String taskId) {
        super(taskId);
    }

    public BaseTask(String taskId, int priority) {
        super(taskId, priority);
    }

    public BaseTask(String taskId, boolean isMainThread) {
        super(taskId, isMainThread);
    }

    @Override
    public void i() {
    }
}
