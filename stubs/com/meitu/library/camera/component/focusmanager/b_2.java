// Stand-in for the Meitu camera SDK's obfuscated focus component (focusmanager.b).
package com.meitu.library.camera.component.focusmanager;

public class b_2 {

    /** Builder: (focus width, height), a(id) = focus view, b/c(mode, enabled) = touch/face focus modes, a() = build. */
    public static class i {
        public i(int width, int height) {
        }

        public i a(int viewId) {
            return this;
        }

        public i b(String mode, boolean enabled) {
            return this;
        }

        public i c(String mode, boolean enabled) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
