/*
 * A lazily created singleton wraps one executor, so every caller of getInstance shares the same
 * queue and thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs render-setting changes one after another on a single background thread, in the order
 * they are posted.
 */
public class TaskDispatcher {
    private static volatile TaskDispatcher instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RenderTaskDispatcher");
        // Daemon thread, so tasks still queued do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        // Null tasks are dropped instead of being passed to the executor.
        if (task != null) {
            executor.execute(task);
        }
    }
}
