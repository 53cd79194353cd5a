package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import android.net.Uri;

/**
 * One entry of the help video list: the tool index it belongs to and the video to play.
 */
public class VideoHelp {

    private final int index;

    private final Uri uri;

    public VideoHelp(int index, Uri uri) {
        this.index = index;
        this.uri = uri;
    }

    public int getIndex() {
        return index;
    }

    public Uri getUri() {
        return uri;
    }
}
