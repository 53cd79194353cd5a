// Stand-in for Alibaba alpha's task state base (obfuscated `m`): e() = finished, f() = failed.
package com.alibaba.android.alpha;

public abstract class m {
    private volatile boolean finished;
    private volatile boolean failed;

    /** Finished (whether it failed or not). */
    public boolean e() {
        return finished;
    }

    /** Failed with an exception. */
    public boolean f() {
        return failed;
    }

    void markFinished(boolean withFailure) {
        failed = withFailure;
        finished = true;
    }
}
