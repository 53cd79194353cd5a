/*
 * Holds one gallery image as a content Uri, used to find and size-check the file when tapped, and
 * as a path used to load its thumbnail.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.net.Uri;

/**
 * 图片
 */
public class AlbumImage {

    private Uri uri;
    private String path;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String imagePath) {
        this.path = imagePath;
    }

}
