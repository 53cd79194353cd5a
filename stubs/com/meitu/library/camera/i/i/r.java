// Stand-in for the Meitu camera SDK's obfuscated picture callback (i.i.r): a = JPEG taken, g = failed, f = before, h = after.
package com.meitu.library.camera.i.i;

import com.meitu.library.camera.MTCamera;

public interface r {
    void a(MTCamera camera, MTCamera.n picture);
    void g(MTCamera camera);
    void f(MTCamera camera);
    void h(MTCamera camera);
}
