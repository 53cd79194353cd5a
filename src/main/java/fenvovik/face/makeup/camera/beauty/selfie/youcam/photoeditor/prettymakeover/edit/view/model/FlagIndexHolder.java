/*
 * Holds an on/off flag with an index; both fields are public and mutable.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

public class FlagIndexHolder {
    public boolean enabled;
    public int index;

    public FlagIndexHolder(boolean enabled, int index) {
        this.enabled = enabled;
        this.index = index;
    }
}
