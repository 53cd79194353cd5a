package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

/** The album cell of the bundled model photos: shown with one of them, counting them all. */
public class ModelBucket extends AlbumBucket {
    private final int resId;

    public ModelBucket(int resId, int count) {
        this.resId = resId;
        this.count = count;
    }

    public int getResId() {
        return resId;
    }
}
