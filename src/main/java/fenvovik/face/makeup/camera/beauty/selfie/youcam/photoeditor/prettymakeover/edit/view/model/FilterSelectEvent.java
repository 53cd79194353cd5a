/*
 * Pairs a chosen filter with its list position. Both fields are public and mutable, and the
 * constructor sets them with position first.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class FilterSelectEvent {
    public FilterBean filter;
    public int position;

    public FilterSelectEvent(int position, FilterBean filter) {
        this.position = position;
        this.filter = filter;
    }
}
