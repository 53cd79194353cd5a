package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.presenter.stack;

import com.lanvaria.library.common.util.CachePathUtils;
import com.lanvaria.library.common.util.FileObjectUtils;

import java.io.File;
import java.io.Serializable;

/**
 * Holds only a cache directory for filter images. The constructor calls clear(), which resolves
 * the directory path (creating the directory if needed) and then deletes it. This leaves the path
 * unset, so the next access resolves and creates the directory again.
 */
public class FilterImgStack implements Serializable {

    private String mCacheDir;

    public FilterImgStack() {
        mCacheDir = null;
        // Any files left in the directory from earlier use are removed when an instance is built.
        clear();
    }

    private String getCacheDir() {
        if (mCacheDir == null) {
            mCacheDir = CachePathUtils.getFilterImgStackDir();
            final File foldFile = new File(mCacheDir);
            if (!foldFile.exists()) {
                foldFile.mkdirs();
            }
        }
        return mCacheDir;
    }

    private String getCachePath(int count) {
        // The file name is the given count followed by .jpg, inside the directory from
        // getCacheDir.
        return getCacheDir() + "/" + count + ".jpg";
    }

    public void clear() {
        FileObjectUtils.deleteDir(getCacheDir());
        mCacheDir = null;
    }

}
