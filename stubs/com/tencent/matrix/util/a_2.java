// Stand-in for a Tencent Matrix utility (obfuscated a_2, not served here): b() prepares nothing.
package com.tencent.matrix.util;

public class a_2 {
    public static void b() {
    }
}
