package com.android.component.mvp.fragment.config;

/**
 * Where a component goes inside a container: the id of its slot view, and whether it is added
 * only on demand (true) or as soon as the container's view is ready (false).
 */
public class ComponentConfig {
    private final int mId;
    private final boolean mLazy;

    public ComponentConfig(int id, boolean lazy) {
        mId = id;
        mLazy = lazy;
    }

    public int getId() {
        return mId;
    }

    public boolean isLazy() {
        return mLazy;
    }
}
