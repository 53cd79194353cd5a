// Stand-in for the Meitu camera SDK's obfuscated preview component (preview.b).
package com.meitu.library.camera.component.preview;

import com.meitu.library.renderarch.arch.input.camerainput.e_2;

public class b_2 {
    final int previewId;

    b_2(int previewId) {
        this.previewId = previewId;
    }

    /** The id of the view the preview is shown in. */
    public int getPreviewId() {
        return previewId;
    }

    /** Builder: (fragment or activity, preview view id, camera input), b(flag), a() = build. */
    public static class b_3 {
        private final int previewId;

        public b_3(Object owner, int previewId, e_2 input) {
            this.previewId = previewId;
        }

        public b_3 b(boolean flag) {
            return this;
        }

        public b_2 a() {
            return new b_2(previewId);
        }
    }
}
