package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's own look: for each part type (100 brows, 200 eyes, 300 blusher, 400 lips) the part
 * taken from one of the looks.
 */
public class MyLookBean implements Serializable {
    public HashMap<Integer, MakeupParam> partsLookParams = new HashMap<>();
}
