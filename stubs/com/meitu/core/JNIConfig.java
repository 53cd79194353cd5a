// Stand-in for the Meitu SDK's JNIConfig licence check: without the native library the app is not licensed, so it refuses.
package com.meitu.core;

public class JNIConfig {
    public static boolean isApplicationLegal() {
        return false;
    }
}
