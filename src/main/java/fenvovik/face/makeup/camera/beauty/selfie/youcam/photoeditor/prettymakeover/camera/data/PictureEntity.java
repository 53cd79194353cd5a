/*
 * Holds what the review screen needs to show one captured photo as it was shot: the path of the
 * original, screen orientation, filter id, preview ratio, and the margin and bar sizes. The class
 * is Serializable so it can be passed between screens. The ratio object itself is transient and
 * travels as the int ratioType; setCurrentRatio keeps the two in step, and getCurrentRatio turns
 * the int back into a constant on its first read after a restore. photoSignature carries the
 * creation time in milliseconds.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data;

import com.meitu.library.camera.MTCamera;

import java.io.Serializable;

/**
 * Describes a captured photo for the review screen: where the original goes, the screen
 * orientation, the filter, the preview ratio and the bar margins it was taken with.
 */
public class PictureEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The same constant that getCurrentRatio returns for RATIO_1_1, so callers can compare a
     * restored ratio against it by identity.
     */
    public static final MTCamera.c_2 PICTURE_RATIO_1_1 = MTCamera.d_2.f;

    private String oriSavePath;
    private int screenOrientation;
    private int filterId;
    private transient MTCamera.c_2 currentRatio;
    private int ratioType = RATIO_4_3;
    private int topMargin;
    private int bottomMargin;
    private int bottomBarHeight;
    private int top;
    private int bottom;
    /**
     * Set once when the entity is built; this class never changes it, so a restored entity keeps
     * the value from its capture.
     */
    private String photoSignature = String.valueOf(System.currentTimeMillis());

    private static final int RATIO_FULL = 0;
    private static final int RATIO_4_3 = 1;
    private static final int RATIO_1_1 = 2;

    public String getOriSavePath() {
        return oriSavePath;
    }

    public void setOriSavePath(String oriSavePath) {
        this.oriSavePath = oriSavePath;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    /**
     * The ratio is one of the MTCamera.d_2 constants; it is kept as a number when the entity is
     * serialized, so a restored entity gives back the same constant.
     */
    public MTCamera.c_2 getCurrentRatio() {
        // Null on a fresh entity and after deserialization. The switch rebuilds the value from
        // ratioType: a stored 2 (RATIO_1_1) gives d_2.f, a stored 0 gives d_2.a, and any other
        // value falls to d_2.e.
        if (currentRatio == null) {
            switch (ratioType) {
                case RATIO_FULL:
                    currentRatio = MTCamera.d_2.a;
                    break;
                case RATIO_1_1:
                    currentRatio = MTCamera.d_2.f;
                    break;
                default:
                    currentRatio = MTCamera.d_2.e;
                    break;
            }
        }
        return currentRatio;
    }

    public void setCurrentRatio(MTCamera.c_2 currentRatio) {
        this.currentRatio = currentRatio;
        // Identity comparison against the d_2 constants. Any other ratio, including null, is
        // stored as RATIO_4_3 while currentRatio keeps the value passed. So setCurrentRatio(null)
        // followed by getCurrentRatio returns d_2.e.
        if (currentRatio == MTCamera.d_2.a) {
            ratioType = RATIO_FULL;
        } else if (currentRatio == MTCamera.d_2.f) {
            ratioType = RATIO_1_1;
        } else {
            ratioType = RATIO_4_3;
        }
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getBottomBarHeight() {
        return bottomBarHeight;
    }

    public void setBottomBarHeight(int bottomBarHeight) {
        this.bottomBarHeight = bottomBarHeight;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public String getPhotoSignature() {
        return photoSignature;
    }
}
