/*
 * Holds one advertisement record as a serializable bean marked with the BeanModel annotation. The
 * text and link fields, the two report URL lists and the two material type ints are public, and
 * the rest are package-private and reached through getters and setters. No method computes
 * anything: each getter returns its field unchanged and each setter overwrites it. The state flags
 * start as isExpired false, hasCounted false and subscriptionStatus 0, and they change only when
 * their setters are called.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

import java.io.Serializable;
import java.util.List;

import core.entity.annotation.model.bean.BeanModel;

@BeanModel
public class AdvertBean implements Serializable {

    /**
     * These public fields can be read and written directly, and some also have accessors;
     * buttonColor is kept as text and is never parsed here.
     */
    public String title,//	广告标题
    message,//	广告描述
    buttonText,//文本按钮内容
    buttonColor,//	文本按钮颜色
    buttonLink,//	点击的跳转链接
    materialUrl,//素材地址
    materialCoverUrl,//	素材封面地址
    adVideo,
    adVideoCover;

    /**
     * Both report lists are only stored, and they stay null until something assigns them.
     */
    public List<String> clickReportUrl;
    public List<String> impressionReportUrl;

    /**
     * Neither materialType nor the two report lists has an accessor, so callers use the fields
     * directly.
     */
    public int materialType;
    public int materialPlatformType;

    /**
     * Package-private, so code outside this package reaches adPicture only through its getter and
     * setter.
     */
    String adPicture;

    String adPictureCover;

    String redirectUrl;// 跳转广告的链接
    int createTime;
    int adIndex;
    int replaceAd;
        int adId;// 广告id
    /**
     * endTime is a long while createTime is an int; neither is checked against a clock here, and
     * expiry is kept only in the isExpired flag.
     */
    long endTime;
    int materialId;// 素材id
    String language;

    /**
     * displayTimes starts at 0 and changes only through setDisplayTimes; nothing here increments
     * it.
     */
    int  displayTimes;

    public int getAdId() {
        return adId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public String getAdPictureCover() {
        return adPictureCover;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public String getAdVideoCover() {
        return adVideoCover;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored isExpired flag, false until setExpired(true); it is not derived from
     * endTime.
     */
    public boolean getExpired() {
        return isExpired;
    }

    public boolean getHasCounted() {
        return hasCounted;
    }

    public String getLanguage() {
        return language;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMaterialPlatformType() {
        return materialPlatformType;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getReplaceAd() {
        return replaceAd;
    }

    public int getSponsored() {
        return sponsored;
    }
    /**
     * Private, unlike its neighbours, so even same-package code goes through getSponsored and
     * setSponsored.
     */
    private int sponsored;
    int subscriptionStatus = 0;
    boolean isExpired = false;
    boolean hasCounted;

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getTitle() {
        return title;
    }
    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public void setAdPictureCover(String adPictureCover) {
        this.adPictureCover = adPictureCover;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public void setAdVideoCover(String adVideoCover) {
        this.adVideoCover = adVideoCover;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setHasCounted(boolean hasCounted) {
        this.hasCounted = hasCounted;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialPlatformType(int materialPlatformType) {
        this.materialPlatformType = materialPlatformType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReplaceAd(int replaceAd) {
        this.replaceAd = replaceAd;
    }

    public void setSponsored(int sponsored) {
        this.sponsored = sponsored;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
