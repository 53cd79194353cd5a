package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The makeup config served by the app's server (Gson model): the groups of looks.
 */
public class MakeupConfigData implements Serializable {
    private List<MakeupGroup> makeUpInfos;
    /** The config's version tag; sent back as the ETag header on the next fetch. */
    private String eTag;

    public List<MakeupGroup> getMakeUpInfos() {
        return makeUpInfos;
    }

    public String getETag() {
        return eTag;
    }
}
