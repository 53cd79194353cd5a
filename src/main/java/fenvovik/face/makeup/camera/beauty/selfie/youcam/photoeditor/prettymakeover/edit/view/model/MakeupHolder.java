/*
 * Wraps one makeup entry in a public, mutable field for passing it as a single object.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;

public class MakeupHolder {
    public MakeupBean makeup;

    public MakeupHolder(MakeupBean makeup){
        this.makeup = makeup;
    }
}
