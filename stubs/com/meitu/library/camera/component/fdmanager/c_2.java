// Stand-in for the Meitu camera SDK's obfuscated face-box drawer component (fdmanager.c).
package com.meitu.library.camera.component.fdmanager;

public class c_2 {
    private final int viewId;

    c_2(int viewId) {
        this.viewId = viewId;
    }

    /** Builder: a(id) = the face view's id, a() = build. */
    public static class b_2 {
        private int viewId;

        public b_2 a(int viewId) {
            this.viewId = viewId;
            return this;
        }

        public c_2 a() {
            return new c_2(viewId);
        }
    }
}
