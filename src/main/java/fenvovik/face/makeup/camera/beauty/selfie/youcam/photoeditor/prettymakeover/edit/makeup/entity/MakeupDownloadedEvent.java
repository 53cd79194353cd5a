package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

/**
 * Posted when the download of a makeup ends; carries the makeup id.
 */
public class MakeupDownloadedEvent {
    private final int makeupId;

    public MakeupDownloadedEvent(int makeupId) {
        this.makeupId = makeupId;
    }

    public int getMakeupId() {
        return makeupId;
    }
}
