// Stand-in for the Meitu render-arch's obfuscated renderer (c.a.d): p() resumes, q() pauses.
package com.meitu.library.c.a;

public class d_2 {
    public void p() {
    }

    public void q() {
    }
}
