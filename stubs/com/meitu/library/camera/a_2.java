// Stand-in for the Meitu camera SDK's obfuscated context wrapper (a): holds the Context/Activity it is made with.
package com.meitu.library.camera;

import android.content.Context;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }
}
