/*
 * Plain data record for one album folder, filled through setters: a display name, an image count,
 * a file path whose parent folder stands in when no folder path is set, the folder path itself, a
 * cover path and a modification time. No setter checks its input.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

public class AlbumBucket {

    protected String name;
    protected int count;
    /**
     * Compared with the folder's File.lastModified to detect that the folder changed.
     */
    private long lastModified;
    private String path;
    private String dirPath;
    private String coverPath;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return this.name;
    }

    public void setPath(String bucketPath) {
        this.path = bucketPath;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getPath() {
        return this.path;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
