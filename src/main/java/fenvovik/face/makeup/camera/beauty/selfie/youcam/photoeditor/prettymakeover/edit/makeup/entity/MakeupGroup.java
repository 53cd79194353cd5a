/*
 * Gson model for one group of looks inside MakeupConfigData: an order number, a name and its
 * MakeupBean list. Nothing here sets the fields, so Gson fills them.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of looks in the makeup config (Gson model).
 */
public class MakeupGroup implements Serializable {
    private int orderId;
    private String groupName;
    private List<MakeupBean> assetsInfos;

    public int getOrderId() {
        return orderId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MakeupBean> getAssetsInfos() {
        return assetsInfos;
    }
}
