/*
 * Pairs an int mode type with an optional label; the one-argument constructor leaves the label
 * null.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state;

public class ModeInfo {
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_ALT = 1;
    public final static int MODE_EXTRA = 2;

    /**
     * Intended to be one of the three constants, but any int is accepted.
     */
    private int type;
    private String label;

    public ModeInfo(int type) {
        this.type = type;
    }

    public ModeInfo(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
