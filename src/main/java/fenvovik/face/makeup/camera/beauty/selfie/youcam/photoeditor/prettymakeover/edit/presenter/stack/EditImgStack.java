/*
 * Extends the undo/redo history with a second, parallel list, mOriImgStepQueue. For each position
 * it records which comparison ("ori") image file applies. The ori list is trimmed and evicted in
 * step with mStepQueue, so that index i in both lists always describes the same position.
 * setIndexByStepQueue restores both slot indexes on undo and redo, and getOriImg then loads the
 * comparison image for the current position.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack;

import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class EditImgStack extends BaseImgStack {

    private static final String COMPARE_ORI_IMG_NAME = "compareOriImg";

    /**
     * This is a file slot counter separate from mLoopIndex. It only advances when a new comparison
     * image is written.
     */
    private int mOriLoopIndex;
    private List<Integer> mOriImgStepQueue;

    public EditImgStack() {
        super();
        mOriLoopIndex = -1;
        mOriImgStepQueue = new ArrayList<Integer>(MAX_STEPS + 1);
    }

    private String getOriCachePath() {
        return getCacheDir() + "/" + COMPARE_ORI_IMG_NAME + mOriLoopIndex + ".jpg";
    }

    @Override
    public void clear() {
        super.clear();
        mOriImgStepQueue = null;
    }

    public String getFirstOriImgPath() {
        // This is the slot 0 comparison file, which pushFirstOriCacheImg writes when it seeds the
        // history.
        return getCacheDir() + "/" + COMPARE_ORI_IMG_NAME + "0" + ".jpg";
    }

    public boolean getOriImg(NativeBitmap bitmap) {
        return CacheUtil.cache2image(getOriCachePath(), bitmap);
    }

    @Override
    public boolean pushCacheImg(NativeBitmap cacheImg) {
        while (mCurrentStep < mCurrentStepCount) {
            mStepQueue.remove(mCurrentStepCount);
            // The ori list is trimmed at the same index as mStepQueue to keep the two lists
            // aligned.
            mOriImgStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
            mOriLoopIndex = mOriImgStepQueue.get(mCurrentStepCount);
        }
        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            mStepQueue.remove(1);
            mOriImgStepQueue.remove(1);
        }
        mLoopIndex++;
        if (mLoopIndex > MAX_STEPS) {
            mLoopIndex = 1;
        }
        mStepQueue.add(new ImageStackModel(mLoopIndex));
        // A plain push writes no comparison file. It reuses the current ori slot, so several
        // positions can share one comparison image.
        mOriImgStepQueue.add(mOriLoopIndex);
        return CacheUtil.image2cache(cacheImg, getCachePath());
    }

    public boolean pushCanvasCacheImg(NativeBitmap cacheImg, NativeBitmap oriImg) {
        while (mCurrentStep < mCurrentStepCount) {
            mStepQueue.remove(mCurrentStepCount);
            mOriImgStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
            mOriLoopIndex = mOriImgStepQueue.get(mCurrentStepCount);
        }
        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            mStepQueue.remove(1);
            mOriImgStepQueue.remove(1);
        }
        mLoopIndex++;
        if (mLoopIndex > MAX_STEPS) {
            mLoopIndex = 1;
        }
        // A canvas push stores a new comparison image, so the ori slot advances and wraps from
        // MAX_STEPS back to 1, the same way the image slot does.
        mOriLoopIndex++;
        if (mOriLoopIndex > MAX_STEPS) {
            mOriLoopIndex = 1;
        }
        mStepQueue.add(new ImageStackModel(mLoopIndex));
        mOriImgStepQueue.add(mOriLoopIndex);
        CacheUtil.image2cache(oriImg, getOriCachePath());
        return CacheUtil.image2cache(cacheImg, getCachePath());
    }

    /**
     * This is meant for the fresh state where all counters are -1. Each counter then becomes 0, so
     * the same image is written to both 0.jpg and compareOriImg0.jpg. No redo trimming or wrap
     * check is done here.
     */
    public boolean pushFirstOriCacheImg(NativeBitmap firstOriImg) {
        mCurrentStep++;
        mCurrentStepCount = mCurrentStep;
        mLoopIndex++;
        mOriLoopIndex++;
        mStepQueue.add(new ImageStackModel(mLoopIndex));
        mOriImgStepQueue.add(mOriLoopIndex);
        CacheUtil.image2cache(firstOriImg, getOriCachePath());
        return CacheUtil.image2cache(firstOriImg, getCachePath());
    }

    @Override
    protected void setIndexByStepQueue(int currentStep) {
        super.setIndexByStepQueue(currentStep);
        mOriLoopIndex = mOriImgStepQueue.get(currentStep);
    }

}
