// Stand-in for the Meitu OpenGL image library's obfuscated single-pass tune group (tune.t).
package com.meitu.library.opengl.tune;

import android.content.Context;

public class t extends BaseTuneGroup {
    public t(Context context) {
        super(context, 2);
    }
}
