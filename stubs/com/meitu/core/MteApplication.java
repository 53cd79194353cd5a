// Stand-in for the Meitu SDK's MteApplication (native library context holder).
package com.meitu.core;

import android.content.Context;

public class MteApplication {
    private static final MteApplication INSTANCE = new MteApplication();

    public static MteApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
