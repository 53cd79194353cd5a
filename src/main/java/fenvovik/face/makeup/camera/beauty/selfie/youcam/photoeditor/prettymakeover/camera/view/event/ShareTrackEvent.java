package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event;

/**
 * Posted after a successful share: the tracking label (a string resource) and the track id.
 */
public class ShareTrackEvent {
    private final int labelRes;
    private final int trackId;

    public ShareTrackEvent(int labelRes, int trackId) {
        this.labelRes = labelRes;
        this.trackId = trackId;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getTrackId() {
        return trackId;
    }
}
