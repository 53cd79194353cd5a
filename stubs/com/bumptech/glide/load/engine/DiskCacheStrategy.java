// Stand-in for Glide's DiskCacheStrategy (not served here): whether downloaded image bytes are kept on disk. `a` = ALL.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    /** Keep downloaded data on disk. */
    public static final DiskCacheStrategy a = new DiskCacheStrategy(true);

    private final boolean mCacheData;

    private DiskCacheStrategy(boolean cacheData) {
        mCacheData = cacheData;
    }

    public boolean cachesData() {
        return mCacheData;
    }
}
