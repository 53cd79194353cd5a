package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.util.List;

/**
 * The packaged look list (assets makeup/makeup_list.json, Gson model).
 */
public class MakeupLists {
    private List<MakeupBean> makeUpInfos;

    public List<MakeupBean> getMakeUpInfos() {
        return makeUpInfos;
    }
}
