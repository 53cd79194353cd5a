package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack;

import com.lanvaria.library.common.util.CachePathUtils;

import java.io.File;

/**
 * Reuses the base undo/redo history unchanged but stores its files under the function-specific
 * cache directory. It also exposes the current position and the step cap so callers can read how
 * far the history goes.
 */
public class FunctionImgStack extends BaseImgStack {

    public FunctionImgStack() {
        super();
    }

    @Override
    protected String getCacheDir() {
        if (mCacheDir == null) {
            mCacheDir = CachePathUtils.getFunctionImgStackDir();
            final File foldFile = new File(mCacheDir);
            if (!foldFile.exists()) {
                foldFile.mkdirs();
            }
        }
        return mCacheDir;
    }

    public int getCurrentStep() {
        // Returns -1 before the first push, and 0 to MAX_STEPS after it.
        return mCurrentStep;
    }

    public int getMaxStep() {
        return MAX_STEPS;
    }

}
