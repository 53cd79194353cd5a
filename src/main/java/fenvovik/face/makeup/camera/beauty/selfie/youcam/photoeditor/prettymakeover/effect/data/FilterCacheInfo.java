/*
 * Plain holder for one cached filter entry: an index, a sort order, a cache path and an int flag.
 * Values are set through the four-argument constructor or the setters and read back through
 * getters, with no checks or derived values.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data;

public class FilterCacheInfo {
    private int index;
    private int sortOrder;
    private String cachePath;
    private int flag;

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public int getIndex() {
        return index;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public FilterCacheInfo() {

    }

    /**
     * Stores the arguments as given; a null cachePath or any int value is accepted.
     */
    public FilterCacheInfo(int index, int sortOrder, String cachePath, int flag) {
        this.index = index;
        this.sortOrder = sortOrder;
        this.cachePath = cachePath;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
