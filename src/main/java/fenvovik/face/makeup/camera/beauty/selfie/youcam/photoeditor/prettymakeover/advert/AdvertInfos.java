/*
 * A HomeAdvert that also carries a list of AdvertBean records and a separate length count, marked
 * with BeanModel.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import java.util.ArrayList;

import core.entity.annotation.model.bean.BeanModel;

@BeanModel
public class AdvertInfos  extends  HomeAdvert{
    /**
     * length is stored independently; setLength and setAdInfos never check it against the list
     * size.
     */
    int length;

    ArrayList<AdvertBean> adInfos;

    public ArrayList<AdvertBean> getAdInfos() {
        return adInfos;
    }

    public int getLength() {
        return length;
    }
    public void setAdInfos(ArrayList<AdvertBean> adInfos) {
        this.adInfos = adInfos;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
