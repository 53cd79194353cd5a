// Stand-in for Glide's BaseRequestOptions (not served here, scrambled name request.a_2): size, crop, signature, disk cache and placeholder settings of a load.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressWarnings("unchecked")
public abstract class a_2<T extends a_2<T>> {
    int overrideWidth = -1;
    int overrideHeight = -1;
    boolean centerCrop;
    Object signature;
    /**
     * The default here is the single constant a, which keeps downloaded bytes on disk, while
     * Glide's default disk cache strategy is AUTOMATIC.
     */
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.a;
    int placeholderId;
    int errorId;

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    /** centerCrop. */
    public T e() {
        centerCrop = true;
        return (T) this;
    }

    /** signature. */
    public T a(com.bumptech.glide.q.e_2 key) {
        signature = key;
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    public T placeholder(int resId) {
        placeholderId = resId;
        return (T) this;
    }

    public T error(int resId) {
        errorId = resId;
        return (T) this;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public Object getSignature() {
        return signature;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    /** Copies every setting that {@code other} has made into this one. */
    public T apply(a_2<?> other) {
        if (other.overrideWidth > 0 || other.overrideHeight > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        centerCrop |= other.centerCrop;
        if (other.signature != null) {
            signature = other.signature;
        }
        if (other.diskCacheStrategy != null) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.placeholderId != 0) {
            placeholderId = other.placeholderId;
        }
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
        return (T) this;
    }
}
