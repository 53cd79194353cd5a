/*
 * Startup advert that adds a loading time, a second picture, two block settings and a shown flag
 * to BaseAdvert, and picks one of two picture URLs by display mode.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

public class StartupAdvert extends BaseAdvert {
    /**
     * loading_time defaults to 0 when never set.
     */
    private int loading_time = 0;
    private String picture_2;
    /**
     * block_click and block_show are plain strings, stored without parsing.
     */
    private String block_click;
    private String block_show;

    /**
     * hasShowed starts false and changes only through setHasShowed.
     */
    private boolean hasShowed = false;

    public int getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(int loading_time) {
        this.loading_time = loading_time;
    }

    public String getPicture_2() {
        return picture_2;
    }

    public void setPicture_2(String picture_2) {
        this.picture_2 = picture_2;
    }


    public String getBlock_click() {
        return block_click;
    }

    public void setBlock_click(String block_click) {
        this.block_click = block_click;
    }

    public String getBlock_show() {
        return block_show;
    }

    public void setBlock_show(String block_show) {
        this.block_show = block_show;
    }


    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    /**
     * true returns the inherited picture field and false returns picture_2; either may be null if
     * it was never assigned.
     */
    public String getRightIconUrl(boolean isDialog){
        if(isDialog){
            return  picture;
        }else{
            return picture_2;
        }
    }

}
