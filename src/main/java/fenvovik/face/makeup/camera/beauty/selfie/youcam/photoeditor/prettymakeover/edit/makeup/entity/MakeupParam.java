package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.io.Serializable;

/**
 * What the AR kernel needs to draw one makeup part: the look it comes from, the part type
 * (100 brows, 200 eyes, 300 blusher, 400 lips), the material folder and plist, and the strength
 * 0..100.
 */
public class MakeupParam implements Serializable {
    private int makeupId;
    private int type;
    private String materialDir;
    private String plistPath;
    private int alpha;

    public MakeupParam(int makeupId, int type, String materialDir, String plistPath, int alpha) {
        this.makeupId = makeupId;
        this.type = type;
        this.materialDir = materialDir;
        this.plistPath = plistPath;
        this.alpha = alpha;
    }

    public int getMakeupId() {
        return makeupId;
    }

    public int getType() {
        return type;
    }

    public String getMaterialDir() {
        return materialDir;
    }

    public String getPlistPath() {
        return plistPath;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
