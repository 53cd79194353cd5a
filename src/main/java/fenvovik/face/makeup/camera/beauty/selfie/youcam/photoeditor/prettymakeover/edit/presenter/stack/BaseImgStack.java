/*
 * Keeps a bounded undo/redo history of images, each saved as a numbered JPG file in a cache
 * directory. mStepQueue maps each history position to the file slot holding its image.
 * mCurrentStep marks the position being shown, and mCurrentStepCount marks the last position that
 * redo can reach. Pushing a new image drops any redo positions first. Once the history is full,
 * the oldest entry after position 0 is evicted. Slot numbers cycle from 1 to MAX_STEPS, so slot 0,
 * which holds the first image, is never overwritten by the wrap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack;

import com.lanvaria.library.common.util.CachePathUtils;
import com.lanvaria.library.common.util.FileObjectUtils;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.NativeBitmap;
import com.meitu.core.util.CacheUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseImgStack implements Serializable {

    private static final long serialVersionUID = 1L;

    protected static final int MAX_STEPS = 10;

    /**
     * Starts at -1 so that the first push lands on position 0 and file slot 0.
     */
    protected int mCurrentStepCount;
    protected int mCurrentStep;
    protected String mCacheDir;
    protected int mLoopIndex;
    protected List<ImageStackModel> mStepQueue;

    public BaseImgStack() {
        mCurrentStepCount = -1;
        mCurrentStep = -1;
        mLoopIndex = -1;
        // The capacity is MAX_STEPS + 1 because position 0 plus MAX_STEPS further positions can be
        // held at once.
        mStepQueue = new ArrayList<ImageStackModel>(MAX_STEPS + 1);
        mCacheDir = null;
    }

    public boolean canRedo() {
        return mCurrentStep < mCurrentStepCount;
    }

    public boolean canUndo() {
        // Position 0 is the floor, so the first pushed image can never be undone away.
        return mCurrentStep > 0;
    }

    public void clear() {
        // The directory is moved aside first so deletion on the shared executor cannot touch files
        // pushed afterwards; the counters below are set without waiting for it.
        final String dir = getCacheDir();
        // The nanoTime suffix makes the name of each moved-aside directory distinct from any
        // earlier one.
        final String trash = dir + "_" + System.nanoTime();
        if (new File(dir).renameTo(new File(trash))) {
            ThreadPools.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    FileObjectUtils.deleteDir(trash);
                }

            });
        } else {
            // If the rename fails, the directory is deleted synchronously on the calling thread.
            FileObjectUtils.deleteDir(dir);
        }
        mCacheDir = null;
        mCurrentStepCount = 0;
        mCurrentStep = 0;
    }

    protected String getCacheDir() {
        // The path is resolved lazily and the directory is created if it is missing. After clear()
        // nulls the field, the next call resolves the path again.
        if (mCacheDir == null) {
            mCacheDir = CachePathUtils.getImgStackDir();
            final File foldFile = new File(mCacheDir);
            if (!foldFile.exists()) {
                foldFile.mkdirs();
            }
        }
        return mCacheDir;
    }

    protected String getCachePath() {
        return getCacheDir() + "/" + mLoopIndex + ".jpg";
    }

    public NativeBitmap getCurrentCacheImg() {
        // The 1x1 bitmap is only a target for cache2image, which fills it from the current slot's
        // file.
        final NativeBitmap bitmap = NativeBitmap.createBitmap(1, 1);
        CacheUtil.cache2image(getCachePath(), bitmap);
        return bitmap;
    }

    public boolean hasIncludeStaMode(int statisticsMode) {
        // The loop covers positions 0 through the current position. When the history is empty
        // (mCurrentStep is -1), it is skipped and the result is false.
        if (mCurrentStep < mStepQueue.size()) {
            for (int i = 0; i <= mCurrentStep; i++) {
                if (mStepQueue.get(i).getStatisticsMode() == statisticsMode) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean pushCacheImg(NativeBitmap cacheImg) {
        return pushCacheImg(cacheImg, -1);
    }

    public boolean redo(NativeBitmap cacheImg) {
        if (!canRedo()) {
            return false;
        }
        // The slot index is switched to the target position before decoding, and the position only
        // advances if the decode succeeds.
        setIndexByStepQueue(mCurrentStep + 1);
        final boolean result = CacheUtil.cache2image(getCachePath(), cacheImg);
        if (result) {
            mCurrentStep++;
        }
        return result;
    }

    protected void setIndexByStepQueue(int currentStep) {
        mLoopIndex = mStepQueue.get(currentStep).getIndex();
    }

    public boolean undo(NativeBitmap cacheImg) {
        if (!canUndo()) {
            return false;
        }
        setIndexByStepQueue(mCurrentStep - 1);
        final boolean result = CacheUtil.cache2image(getCachePath(), cacheImg);
        if (result) {
            mCurrentStep--;
        }
        return result;
    }

    public boolean pushCacheImg(NativeBitmap cacheImg, int statisticsMode) {
        // Discards the redo positions from the end. mLoopIndex is reset to the last kept slot so
        // that the next slot reused is the one just freed. For example, with positions 0 to 5 and
        // the current position at 3, entries 5 and 4 are removed, mLoopIndex becomes 3, and the
        // new image goes to slot 4.
        while (mCurrentStep < mCurrentStepCount) {
            mStepQueue.remove(mCurrentStepCount);
            mCurrentStepCount--;
            mLoopIndex = mStepQueue.get(mCurrentStepCount).getIndex();
        }
        if (mCurrentStep < MAX_STEPS) {
            mCurrentStep++;
            mCurrentStepCount = mCurrentStep;
        } else {
            // When the history is full (position 10), entry 1 is evicted and the position stays at
            // 10. For example, after slots 0 to 10 are filled, the next push removes slot 1's
            // entry, and mLoopIndex wraps from 11 to 1, reusing that file.
            mStepQueue.remove(1);
        }
        mLoopIndex++;
        if (mLoopIndex > MAX_STEPS) {
            mLoopIndex = 1;
        }
        mStepQueue.add(new ImageStackModel(mLoopIndex, statisticsMode));
        return CacheUtil.image2cache(cacheImg, getCachePath());
    }

}
