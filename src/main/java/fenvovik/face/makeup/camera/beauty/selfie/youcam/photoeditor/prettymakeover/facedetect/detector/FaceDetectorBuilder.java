package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facedetect.detector;

import com.meitu.face.detect.MTFaceDetector;

/**
 * Makes the face detector once and hands the same one to the camera and to still-image
 * detection. getDetector returns null when no detector could be made.
 */
public final class FaceDetectorBuilder {
    private static volatile FaceDetectorBuilder instance;
    private MTFaceDetector detector;
    private boolean tried;

    private FaceDetectorBuilder() {
    }

    public static FaceDetectorBuilder getInstance() {
        if (instance == null) {
            synchronized (FaceDetectorBuilder.class) {
                if (instance == null) {
                    instance = new FaceDetectorBuilder();
                }
            }
        }
        return instance;
    }

    public synchronized MTFaceDetector getDetector() {
        if (!tried) {
            tried = true;
            try {
                detector = new MTFaceDetector();
            } catch (RuntimeException | LinkageError e) {
                detector = null;
            }
        }
        return detector;
    }
}
