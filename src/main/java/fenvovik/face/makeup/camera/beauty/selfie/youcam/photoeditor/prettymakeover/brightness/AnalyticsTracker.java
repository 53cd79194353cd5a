/*
 * Keeps two static timestamps from elapsedRealtime: the session start and the last mark. Each step
 * logs its gap to the previous mark and to the session start, then becomes the new last mark. The
 * front-flash flag only changes the label of the picture-taken step.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.os.SystemClock;
import android.util.Log;

/**
 * Camera timing for analytics: marks the steps of a camera session (start, camera ready, shot,
 * image loaded, processing done) and logs how long each took since the step before.
 */
public final class AnalyticsTracker {
    private static final String TAG = "CameraTiming";
    private static long sessionStart;
    private static long lastMark;
    private static boolean frontFlash;

    private AnalyticsTracker() {
    }

    public static synchronized void start() {
        sessionStart = SystemClock.elapsedRealtime();
        lastMark = sessionStart;
    }

    public static void onCameraReady() {
        mark("camera_ready");
    }

    public static synchronized void onFrontFlashEnabled() {
        frontFlash = true;
    }

    public static synchronized void onFrontFlashDisabled() {
        frontFlash = false;
    }

    public static void onPictureTaken() {
        mark(frontFlash ? "picture_taken_front_flash" : "picture_taken");
    }

    public static void onImageLoaded() {
        mark("image_loaded");
    }

    public static void onProcessEnd() {
        mark("process_end");
    }

    public static void trackProcessingFinished() {
        mark("processing_finished");
    }

    private static synchronized void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        // Without a prior start, the first mark opens the session itself and logs +0ms. For
        // example, with the start at 400 ms and the last mark at 700, a mark at 1000 logs +300ms
        // (session 600ms).
        if (sessionStart == 0) {
            sessionStart = now;
            lastMark = now;
        }
        Log.d(TAG, step + " +" + (now - lastMark) + "ms (session " + (now - sessionStart) + "ms)");
        lastMark = now;
    }
}
