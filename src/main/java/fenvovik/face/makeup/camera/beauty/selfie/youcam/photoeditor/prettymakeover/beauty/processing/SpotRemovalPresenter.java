/*
 * Spot-removal editing session built on EditHistoryBase. Manual removal applies a caller-drawn
 * mask and automatic removal works from detected face data. Each pushes the result onto the undo
 * stack tagged with its step kind, and then refreshes the current Bitmap. Face detection runs
 * lazily on the working bitmap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.graphics.Bitmap;

import com.meitu.core.face.InterPoint;
import com.meitu.core.processor.RemoveSpotsProcessor;
import com.meitu.core.types.FaceData;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;

public class SpotRemovalPresenter extends EditHistoryBase {

    /**
     * Step tags stored with each stack entry and passed to hasIncludeStaMode to tell whether
     * manual or automatic removal is in the history.
     */
    private static final int STEP_MANUAL_REMOVE = 1;
    private static final int STEP_AUTO_REMOVE = 2;

    private FaceData faceData;
    private InterPoint interPoint;
    private boolean faceDataLoaded = false;

    public SpotRemovalPresenter(EditController controller) {
        super(controller);
    }

    private void initFaceData() {
        faceData = FaceDetector.getInstance().detect(workingBitmap);
        faceDataLoaded = true;
    }

    public void removeSpots(Bitmap maskBitmap) {
        RemoveSpotsProcessor.removeSpots(workingBitmap, maskBitmap, 150, 20);
        imageStack.pushCacheImg(workingBitmap, STEP_MANUAL_REMOVE);

        updateBitmaps();
    }

    public void autoRemoveSpots() {
        // interPoint doubles as the ready flag. When no face is found it stays null, so each later
        // call detects again and returns without pushing a step.
        if (interPoint == null) {
            initFaceData();

            if (!hasFace()) {
                return;
            }

            interPoint = new InterPoint();
            interPoint.run(workingBitmap, faceData);
        }

        RemoveSpotsProcessor.autoRemoveSpots2(workingBitmap, faceData, interPoint);
        imageStack.pushCacheImg(workingBitmap, STEP_AUTO_REMOVE);

        updateBitmaps();
    }


    public int getCurrentStep() {
        return imageStack.getCurrentStep();
    }

    public int getMaxStep() {
        return imageStack.getMaxStep();
    }

    public boolean isFaceDataLoaded() {
        return faceDataLoaded;
    }

    public boolean hasFace() {
        // Detection happens on first use; after that the cached result is reused.
        if (!faceDataLoaded) {
            initFaceData();
        }
        return faceData != null
                && faceData.getFaceCount() > 0;
    }

    public boolean hasStaModeOne() {
        return imageStack.hasIncludeStaMode(STEP_MANUAL_REMOVE);
    }

    public boolean hasStaModeTwo() {
        return imageStack.hasIncludeStaMode(STEP_AUTO_REMOVE);
    }

}
