/*
 * Runs one offscreen GL context on its own thread and drives a GLRenderer through its
 * RendererCallback. Other threads queue events and render requests under queueLock and wake the
 * loop with notifyAll, and each pass of runLoop handles at most one event and one render request.
 * On the first pass the loop creates the context and calls onSurfaceCreated. On exit it calls
 * onSurfaceDestroyed, releases the context, reports leftover events with false, and wakes
 * requestExitAndWait through exitLock.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen;

import com.meitu.core.util.MTEglHelper;
import com.meitu.library.util.Debug.Debug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GLThread extends Thread {
    /**
     * Works as a FIFO queue: the loop takes events from index 0, in the order queueEvent added
     * them.
     */
    private ArrayList<GLThread.EventCallback> pendingEvents = new ArrayList<>();
    private MTEglHelper eglHelper;
    private WeakReference<GLRenderer> rendererRef;
    /**
     * Each requestRender adds one and each loop pass uses up one, so three quick requests give
     * three onDrawFrame calls.
     */
    private int renderRequests = 0;
    private final Object queueLock = new Object();
    private final Object exitLock = new Object();
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    /**
     * These are only initial values; the constructor always overwrites width and height.
     */
    private static int DEFAULT_WIDTH = 1080;
    private static int DEFAULT_HEIGHT = 1920;
    /**
     * Set once the context exists; requestExitAndWait waits for the loop only when this is true.
     */
    private boolean hasContext;
    private boolean exitRequested = false;
    private boolean stopping;
    private boolean exited;

    public GLThread(WeakReference<GLRenderer> rendererRef, int w, int h) {
        this.rendererRef = rendererRef;
        this.width = w;
        this.height = h;
    }

    private void runLoop() throws InterruptedException {
        eglHelper = new MTEglHelper();

        boolean isFirst = true;
        while (true) {
            GLRenderer renderer = rendererRef.get();
            // The context is created only on the first pass, and only if the renderer can still be
            // reached at that point.
            if (isFirst) {
                isFirst = false;
                if (renderer != null && renderer.renderer != null) {
                    eglHelper.createGLContext(width, height);
                    hasContext = true;
                    renderer.renderer.onSurfaceCreated();
                }
            }
            // The draw runs while queueLock is held, so callers of queueEvent and requestRender
            // block until the frame is done.
            synchronized (queueLock) {
                if (!pendingEvents.isEmpty()) {
                    GLThread.EventCallback eventCallback = pendingEvents.remove(0);
                    // Events that the loop runs receive true; events drained at exit or queued
                    // after it receive false.
                    eventCallback.onEventDone(true);
                }
                if (renderRequests > 0) {
                    if (renderer != null && renderer.renderer != null) {
                        renderer.renderer.onDrawFrame();
                    }
                    renderRequests--;
                }
            }

            // This check comes after the event and render work of the same pass, so one pending
            // event and one render can still run before shutdown; the remaining events get false.
            if (exitRequested) {
                if (renderer != null && renderer.renderer != null) {
                    renderer.renderer.onSurfaceDestroyed();
                    eglHelper.releaseGLContext();
                    hasContext = false;
                }

                synchronized (queueLock) {
                    while (!pendingEvents.isEmpty()) {
                        GLThread.EventCallback eventCallback = pendingEvents.remove(0);
                        eventCallback.onEventDone(false);
                    }
                    exited = true;
                }

                // Clearing the flag under exitLock and calling notifyAll ends requestExitAndWait's
                // wait loop.
                synchronized (exitLock) {
                    exitRequested = false;
                    exitLock.notifyAll();
                }

                return; // exit
            }

            // Sleep until an event, a render request or an exit request arrives
            synchronized (queueLock) {
                if (renderRequests == 0 && pendingEvents.isEmpty() && !exitRequested) {
                    queueLock.wait();
                }
            }
        }
    }

    public void queueEvent(GLThread.EventCallback event) {
        synchronized (queueLock) {
            if (exited) {
                event.onEventDone(false);
                return;
            }
            pendingEvents.add(event);
            queueLock.notifyAll();
        }
    }

    /**
     * Before a context exists this only sets the flag and returns without waiting. The stopping
     * flag makes any repeat call return at once.
     */
    public void requestExitAndWait() {
        if (!hasContext) {
            synchronized (queueLock) {
                exitRequested = true;
                queueLock.notifyAll();
            }
            return;
        }
        if (stopping) {
            return;
        }
        stopping = true;

        // Here exitLock is taken before queueLock, and the loop never holds both at once, so these
        // two locks are always nested in one order.
        synchronized (exitLock) {
            synchronized (queueLock) {
                exitRequested = true;
                queueLock.notifyAll();
            }
            boolean interrupted = false;
            while (exitRequested) {
                try {
                    exitLock.wait();
                } catch (InterruptedException e) {
                    Debug.printStackTrace(e);
                    // Keeps waiting for the loop to finish; the interrupt flag is restored after.
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * An InterruptedException from the loop's wait ends the thread without a report.
     */
    public void run() {
        setName("GLThread " + getId());

        try {
            runLoop();
        } catch (InterruptedException ignored) {

        } finally {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Counts the request and wakes the loop if it is waiting.
     */
    public void requestRender() {
        synchronized (queueLock) {
            renderRequests++;
            queueLock.notifyAll();
        }
    }

    /**
     * Receives true when the loop takes the event, and false when the event is dropped at or after
     * exit.
     */
    public interface EventCallback {
        void onEventDone(boolean canceled);
    }
}
