package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter.event;

/**
 * Events of the relight tool.
 */
public class RelightEvent {

    /** Face detection on the image finished; faceCount faces were found. */
    public static class FaceDetectorEvent {
        public final int faceCount;

        public FaceDetectorEvent(int faceCount) {
            this.faceCount = faceCount;
        }
    }

    /** The light model download finished (success or not). */
    public static class LightModelDownloadEvent {
        public final boolean success;

        public LightModelDownloadEvent(boolean success) {
            this.success = success;
        }
    }
}
