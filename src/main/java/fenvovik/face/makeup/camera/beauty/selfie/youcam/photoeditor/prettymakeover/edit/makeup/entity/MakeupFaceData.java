package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity;

import android.graphics.RectF;
import android.util.SparseBooleanArray;

/**
 * One face of the picture for the makeup screens: its index, its rect in view space, whether it
 * is the selected face, and which makeup parts (100 brows, 200 eyes, 300 blusher, 400 lips) are
 * switched on for it. Parts are on until switched off.
 */
public class MakeupFaceData {
    public int mIndex;
    public boolean mIsSelected;
    public RectF mFaceRect;
    private final SparseBooleanArray partFeatureOnOff = new SparseBooleanArray();

    public MakeupFaceData() {
    }

    public MakeupFaceData(RectF faceRect) {
        this.mFaceRect = faceRect;
    }

    public boolean getPartFeatureOnOff(int part) {
        return partFeatureOnOff.get(part, true);
    }

    public void setPartFeatureOnOff(int part, boolean onOff) {
        partFeatureOnOff.put(part, onOff);
    }
}
