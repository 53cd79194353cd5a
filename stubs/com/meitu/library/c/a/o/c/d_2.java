// Stand-in for the Meitu render-arch's obfuscated frame data (c.a.o.c.d) handed to frame-processing nodes.
package com.meitu.library.c.a.o.c;

public class d_2 {
}
