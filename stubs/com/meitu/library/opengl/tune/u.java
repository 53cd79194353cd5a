// Stand-in for the Meitu OpenGL image library's obfuscated mix-channel tune (tune.u): a(percent) sets the mix.
package com.meitu.library.opengl.tune;

import android.content.Context;

public class u extends f {
    public u(Context context) {
        super(context, "base/common_v", "mix_channel_f");
    }

    public void a(float percent) {
    }
}
