// Stand-in for the Meitu OpenGL image library's obfuscated render group (tune.e): a BaseTuneGroup with a number of framebuffers.
package com.meitu.library.opengl.tune;

import android.content.Context;

public class e_2 extends BaseTuneGroup {
    public e_2(Context context, int framebufferCount) {
        super(context, framebufferCount);
    }
}
