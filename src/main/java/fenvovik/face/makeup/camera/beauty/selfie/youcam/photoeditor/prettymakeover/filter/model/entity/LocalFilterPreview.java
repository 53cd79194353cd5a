package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import java.util.Objects;

/**
 * The image-loader model of a filter's preview: the local photo the filter is shown on, and the
 * filter. Equal models share a cache entry.
 */
public class LocalFilterPreview {
    private final String localPath;
    private final FilterBean filter;

    public LocalFilterPreview(String localPath, FilterBean filter) {
        this.localPath = localPath;
        this.filter = filter;
    }

    public FilterBean getFilter() {
        return filter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalFilterPreview)) {
            return false;
        }
        LocalFilterPreview that = (LocalFilterPreview) o;
        return Objects.equals(localPath, that.localPath)
                && (filter == null ? that.filter == null : that.filter != null && filter.getFilterId() == that.filter.getFilterId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(localPath, filter == null ? 0 : filter.getFilterId());
    }
}
