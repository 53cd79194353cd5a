// Stand-in for the Meitu camera SDK's obfuscated face-detection component (fdmanager.b).
package com.meitu.library.camera.component.fdmanager;

import com.meitu.face.detect.MTFaceDetector;

public class b_2 {
    /** Builder. */
    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }

    public void a(MTFaceDetector detector) {
    }
}
