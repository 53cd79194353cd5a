/*
 * Pairs a chosen makeup entry with its list position. Both fields are public and mutable, and the
 * constructor sets them with position first.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;

public class MakeupSelectEvent {
    public MakeupBean makeup;
    public int position;

    public MakeupSelectEvent(int position, MakeupBean makeup) {
        this.position = position;
        this.makeup = makeup;
    }
}
