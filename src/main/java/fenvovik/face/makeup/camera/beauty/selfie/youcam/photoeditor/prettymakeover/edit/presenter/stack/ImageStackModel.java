package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack;

import java.io.Serializable;

/**
 * Describes one history position: the file slot number that holds its image, and an optional
 * statistics mode tag. The tag stays MODE_NULL (-1) when the entry is built without one.
 */
public class ImageStackModel implements Serializable {

    private int index;
    private int statisticsMode = MODE_NULL;

    public static final int MODE_NULL = -1;

    public ImageStackModel(int index) {
        this.index = index;
    }

    public ImageStackModel(int index, int staMode) {
        this.index = index;
        this.statisticsMode = staMode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getStatisticsMode() {
        return statisticsMode;
    }

}
