// Stand-in for the Meitu camera SDK's obfuscated face-box drawer component (fdmanager.c).
package com.meitu.library.camera.component.fdmanager;

public class c_2 {

    /** Builder: a(id) = the face view's id, a() = build. */
    public static class b_2 {
        public b_2 a(int viewId) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
