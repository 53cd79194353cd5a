package com.lanvaria.library.common.util;

import android.content.Context;

/**
 * A named preferences file opened on first use of {@link #getPreferences()}.
 */
public class SPConfig {
    private final Context mContext;
    private final String mName;
    private SharedPreferencesStore mStore;

    public SPConfig(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public synchronized SharedPreferencesStore getPreferences() {
        if (mStore == null) {
            mStore = new SharedPreferencesStore(mContext, mName);
        }
        return mStore;
    }
}
