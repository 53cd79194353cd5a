package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

/**
 * One makeup effect of the remote effect list (parsed by Gson in MakeUpResourceManager).
 */
public class MakeUpEffectEntity {
    public int mFilterId;
    public int recommend;
    public boolean is_Local;
    public int mIndex;
    public String name;
    public String thumb;
    public String url;

    @Override
    public boolean equals(Object o) {
        return o instanceof MakeUpEffectEntity && ((MakeUpEffectEntity) o).mFilterId == mFilterId;
    }

    @Override
    public int hashCode() {
        return mFilterId;
    }
}
