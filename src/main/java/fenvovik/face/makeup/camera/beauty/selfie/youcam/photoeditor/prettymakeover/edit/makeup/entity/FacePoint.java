package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.io.Serializable;

/**
 * A fine-tuned face point: its key (see FineTunePointKeys) and its position in picture pixels.
 */
public class FacePoint implements Serializable {
    private String key;
    private float x;
    private float y;

    public FacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
