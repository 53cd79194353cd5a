// Stand-in for the Meitu render-arch's obfuscated GL engine base (c.a.n.a): runs GL tasks on its own thread.
package com.meitu.library.c.a.n;

import android.os.Handler;
import android.os.HandlerThread;

public class a_2 {
    /** The engine's task queue: a(task) runs it on the engine thread. */
    public static class Queue {
        private Handler handler;

        synchronized void start() {
            if (handler == null) {
                HandlerThread t = new HandlerThread("MTGLEngine");
                t.start();
                handler = new Handler(t.getLooper());
            }
        }

        synchronized void stop() {
            if (handler != null) {
                handler.getLooper().quitSafely();
                handler = null;
            }
        }

        public synchronized boolean a(Runnable task) {
            if (handler == null) start();
            return handler.post(task);
        }
    }

    private final Queue queue = new Queue();

    /** The task queue. */
    public Queue b() {
        return queue;
    }

    public void b(boolean flag) {
    }

    /** Start. */
    public void g() {
        queue.start();
    }

    /** Stop, release. */
    public void h() {
        queue.stop();
    }

    public void i() {
        queue.stop();
    }
}
