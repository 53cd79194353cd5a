// Stand-in for the Meitu render-arch's obfuscated camera-input callback config (camerainput.f).
package com.meitu.library.renderarch.arch.input.camerainput;

public class f {
    /** Builder: a(flag), a() = build. */
    public static class e_2 {
        public e_2 a(boolean flag) {
            return this;
        }

        public f a() {
            return new f();
        }
    }
}
