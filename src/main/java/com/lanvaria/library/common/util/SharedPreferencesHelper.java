package com.lanvaria.library.common.util;

import android.content.Context;

/**
 * A named preferences file (the GDPR settings use it); the same typed get/put as
 * {@link SharedPreferencesStore}.
 */
public class SharedPreferencesHelper extends SharedPreferencesStore {
    public SharedPreferencesHelper(Context context, String name) {
        super(context, name);
    }
}
