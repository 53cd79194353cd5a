/*
 * Serializable display entry for a subscription feature: icon, title, video and content strings
 * plus the subscription period it points to.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent;

public class SubscribeFeatureModel implements Serializable {
    public String video;
    public String icon;
    public String title;
    public String content;
    /**
     * Defaults to the twelve-month type; the constructor, whose parameters run icon, title, video,
     * content, does not set it.
     */
    public SubscribeGroupComponent.SubscribeType subscribeType = SubscribeGroupComponent.SubscribeType.Subscribe_12;

    public SubscribeFeatureModel(String icon, String title, String video, String content) {
        this.icon = icon;
        this.title = title;
        this.video = video;
        this.content = content;
    }
}
