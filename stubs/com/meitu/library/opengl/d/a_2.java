// Stand-in for the Meitu OpenGL image library's obfuscated GL config (d.a): f = gestures on, c = max scale, d = flag; i/j/k = clear colour.
package com.meitu.library.opengl.d;

public class a_2 {
    public static float i = 0f;
    public static float j = 0f;
    public static float k = 0f;

    public boolean f = true;
    public int c = 4;
    public boolean d;
}
