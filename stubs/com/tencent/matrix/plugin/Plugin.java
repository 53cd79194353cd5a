// Stand-in for Tencent Matrix Plugin (not served here): start/stop only flip a flag; nothing is monitored.
package com.tencent.matrix.plugin;

public abstract class Plugin {
    private volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isPluginStarted() {
        return started;
    }
}
