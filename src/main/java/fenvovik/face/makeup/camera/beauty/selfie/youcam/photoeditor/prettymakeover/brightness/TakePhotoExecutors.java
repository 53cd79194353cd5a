/*
 * Creates the pool lazily with double-checked locking on a volatile field, so every caller shares
 * the same executor.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker pool that processes taken photos: one thread, photos processed in the order taken.
 */
public final class TakePhotoExecutors {
    private static volatile ThreadPoolExecutor executor;

    private TakePhotoExecutors() {
    }

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (TakePhotoExecutors.class) {
                if (executor == null) {
                    AtomicInteger count = new AtomicInteger();
                    // Core and maximum of one with a queue of no set bound, so tasks wait in FIFO
                    // order. allowCoreThreadTimeOut lets the idle thread end after 30 seconds, and
                    // a new one starts with the next task.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(), r -> {
                        // Daemon threads named TakePhoto-1, TakePhoto-2 and so on do not keep the
                        // process alive.
                        Thread thread = new Thread(r, "TakePhoto-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    });
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }
}
