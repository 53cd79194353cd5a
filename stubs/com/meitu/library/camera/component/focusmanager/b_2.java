// Stand-in for the Meitu camera SDK's obfuscated focus component (focusmanager.b).
package com.meitu.library.camera.component.focusmanager;

public class b_2 {
    final int width;
    final int height;
    final int viewId;

    b_2(int width, int height, int viewId) {
        this.width = width;
        this.height = height;
        this.viewId = viewId;
    }

    /** Builder: (focus width, height), a(id) = focus view, b/c(mode, enabled) = touch/face focus modes, a() = build. */
    public static class i {
        private final int width;
        private final int height;
        private int viewId;

        public i(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public i a(int viewId) {
            this.viewId = viewId;
            return this;
        }

        public i b(String mode, boolean enabled) {
            return this;
        }

        public i c(String mode, boolean enabled) {
            return this;
        }

        public b_2 a() {
            return new b_2(width, height, viewId);
        }
    }
}
