// Stand-in for Alibaba alpha's Task: a named unit of start-up work with a priority and a thread choice.
package com.alibaba.android.alpha;

public abstract class Task extends m {
    public static final int DEFAULT_PRIORITY = 0;

    private final String name;
    private final boolean mainThread;
    private int priority = DEFAULT_PRIORITY;

    public Task(String name) {
        this(name, false);
    }

    public Task(String name, int priority) {
        this(name, false);
        this.priority = priority;
    }

    public Task(String name, boolean isMainThread) {
        this.name = name;
        this.mainThread = isMainThread;
    }

    /** The work (alpha's run()). */
    public abstract void i();

    /** What the runner calls; by default runs i() on the calling thread. */
    public void execute() {
        i();
    }

    /** Priority setter (obfuscated name). */
    public void a(int priority) {
        this.priority = priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public boolean isRunOnMainThread() {
        return mainThread;
    }
}
