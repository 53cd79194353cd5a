// Stand-in for the Meitu OpenGL image library's obfuscated composite tune (tune.d).
package com.meitu.library.opengl.tune;

import android.content.Context;

public class d_2 extends f {
    public d_2(Context context) {
        super(context, "base/common_v", "scrawl/composite_f");
    }
}
