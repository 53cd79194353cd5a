// Stand-in for the Meitu camera SDK's obfuscated camera-state listener (i.i.l): open success/failure, errors, switch, ratio changes.
package com.meitu.library.camera.i.i;

import com.meitu.library.camera.MTCamera;

public interface l {
    void a(MTCamera camera, MTCamera.h info);
    void a(String error);
    void b(String error);
    void a();
    void a(MTCamera.h info);
    void h();
    void b();
    void c();
    void d();
    void e();
    void f();
    void g();
    void i();
    void a(MTCamera.c_2 ratio);
    void a(MTCamera.c_2 oldRatio, MTCamera.c_2 newRatio);
}
