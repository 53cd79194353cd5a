/*
 * Common public fields shared by the startup, share and home adverts: id, channel, version,
 * weights, type, picture, link, follow-up action and local image path, with no logic.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import java.io.Serializable;

public class BaseAdvert implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized class version stable across builds.
     */
    public static final long serialVersionUID = 1L;
    public int id;
    public int channel_type;//渠道类型
    public String channel_list;//渠道列表


    public String ad_version;//版本号
    public int ad_version_type;//版本类型

    /**
     * Both weights default to 0 when not supplied.
     */
    public int ad_weight = 0;//权重
    public int ad_weight_after = 0;


    public int ad_type;//广告类型

    public String picture;// 广告内容
    public String url; //跳转地址

    public int after_action; //完成后跳转


    public String imgPath;
}
