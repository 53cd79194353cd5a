// Stand-in for the Meitu camera SDK's obfuscated frame-processing node (i.i.q): a(frame data), initialize, release.
package com.meitu.library.camera.i.i;

import com.meitu.library.c.a.o.c.d_2;

public interface q {
    void a(d_2 renderData);
    void initialize();
    void release();
}
