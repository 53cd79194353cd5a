// Stand-in for Tencent Matrix Plugin (not served here): start() monitors nothing.
package com.tencent.matrix.plugin;

public abstract class Plugin {
    public void start() {
    }
}
