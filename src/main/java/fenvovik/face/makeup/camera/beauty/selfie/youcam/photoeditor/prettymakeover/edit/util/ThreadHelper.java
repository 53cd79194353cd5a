/*
 * Sends work to the main thread through a lazily created Handler on the main Looper, or to one
 * shared single-thread executor. Background tasks submitted from the main thread therefore run one
 * at a time, in submission order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序的线程管理工具类
 */
public class ThreadHelper {

    private static volatile Handler mainHandler;
    private static volatile ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * 在主线程提交一个Runnable
     *
     * @param runnable 需要执行的任务
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) return;
        // On the main thread, the task runs at once inside this call instead of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (null == mainHandler) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }

    /**
     * 启动后台线程处理任务
     *
     * @param runnable 需要执行的任务
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable == null) return;
        // Off the main thread, the task runs inline on the caller's thread, so the caller waits
        // for it and the executor is bypassed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (null == backgroundExecutor) {
                backgroundExecutor = Executors.newSingleThreadExecutor();
            }
            backgroundExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 在主线程延迟提交一个Runnable
     *
     * @param runnable 需要执行的任务
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        // Unlike runOnUiThread, this always posts, even from the main thread, so the delay is
        // kept.
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // 目前为空实现
    public static void prepare() {

    }

}
