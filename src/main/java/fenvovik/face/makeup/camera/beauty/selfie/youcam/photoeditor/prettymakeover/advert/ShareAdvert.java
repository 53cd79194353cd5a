/*
 * Share-screen advert that adds a page type, title, description, button text, icon URL, local icon
 * path and a shown flag to the BaseAdvert fields, all behind plain accessors.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

public class ShareAdvert extends BaseAdvert {

    /**
     * Page-type codes are held as strings, matching the String type of ad_page; this class never
     * reads them itself.
     */
    public static final String PAGE_TYPE_EDIT = "2";
    public static final String PAGE_TYPE_CAMERA = "1";
    public static final String PAGE_TYPE_SCRAWL = "4";
    public static final String PAGE_TYPE_VIDEO = "3";

    private String ad_page;
    private String title;
    private String description;
    private String button_text;
    private String icon;


    /**
     * iconPath is set separately from icon; neither setter fills in the other.
     */
    private String iconPath;
    /**
     * hasShowed starts false and changes only through setHasShowed.
     */
    private boolean hasShowed = false;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getAd_page() {
        return ad_page;
    }

    public void setAd_page(String ad_page) {
        this.ad_page = ad_page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }
}
