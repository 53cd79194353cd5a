/*
 * String keys of the seven face points the makeup fine tune can move, used to index each face's
 * point map.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

/**
 * Keys of the face points the makeup fine tune lets the user move.
 */
public final class FineTunePointKeys {
    public static final String BROW_LEFT = "brow_left";
    public static final String BROW_RIGHT = "brow_right";
    public static final String EYE_LEFT = "eye_left";
    public static final String EYE_RIGHT = "eye_right";
    public static final String CHEEK_LEFT = "cheek_left";
    public static final String CHEEK_RIGHT = "cheek_right";
    public static final String MOUTH = "mouth";

    /**
     * This order fixes each point's landmark index; a key without a default position gets a null
     * landmark.
     */
    public static final String[] KEYS = {BROW_LEFT, BROW_RIGHT, EYE_LEFT, EYE_RIGHT, CHEEK_LEFT, CHEEK_RIGHT, MOUTH};

    private FineTunePointKeys() {
    }
}
