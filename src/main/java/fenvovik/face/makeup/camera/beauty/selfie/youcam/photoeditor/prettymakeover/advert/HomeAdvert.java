/*
 * A BaseAdvert with a kind, network or function, and an after-show-weight flag. The no-arg
 * constructor leaves kind as network, and the full constructor copies its arguments into the
 * inherited fields.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

public class HomeAdvert extends BaseAdvert {

    /**
     * 网络广告
     */
    public static final int TYPE_NETWORK = 1;
    /**
     * 功能广告
     */
    public static final int TYPE_FUNCTION = 2;
    /**
     * Defaults to TYPE_NETWORK, so adverts built by the no-arg constructor count as network
     * adverts until setType is called.
     */
    private int type = TYPE_NETWORK;


    /**
     * Only stored and returned here; false unless setIsAfterShowWeight(true) is called.
     */
    private boolean isAfterShowWeight = false;

    public HomeAdvert(){};

    public int getType(){
        return type;
    }
    public boolean isAfterShowWeight() {
        return isAfterShowWeight;
    }

    public void setIsAfterShowWeight(boolean isAfterShowWeight) {
        this.isAfterShowWeight = isAfterShowWeight;
    }

    public void setType(int type){
        this.type = type;
}

    /**
     * Fields not passed in, such as id, channel_type, channel_list, ad_version_type and ad_type,
     * keep their defaults of 0 or null.
     */
    public HomeAdvert(int type, String ad_version, int after_action
                      , String picture, String imgPath, String url, int ad_weight, int ad_weight_after) {
        this.type = type;
        this.ad_version = ad_version;
        this.after_action = after_action;
        this.picture = picture;
        this.imgPath = imgPath;
        this.url = url;
        this.ad_weight = ad_weight;
        this.ad_weight_after = ad_weight_after;
    }
}
