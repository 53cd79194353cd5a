package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.util.ArrayList;

/**
 * A theme of the remote effect list: a titled group of effects.
 */
public class MakeUpThemeEntity {
    public String name;
    public ArrayList<MakeUpEffectEntity> list;
}
