package com.lanvaria.library.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: a shared pool for short jobs (getExecutor, execute), a background
 * pool for heavier work (getBackgroundExecutor, runOnBackground) and a single secondary thread
 * whose jobs run in order (getSecondaryExecutor).
 */
public final class ThreadPools {
    private static final int CPUS = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ExecutorService DEFAULT =
            Executors.newFixedThreadPool(CPUS, factory("pool-default"));
    private static final ExecutorService BACKGROUND =
            Executors.newCachedThreadPool(factory("pool-background"));
    private static final ExecutorService SECONDARY =
            Executors.newSingleThreadExecutor(factory("pool-secondary"));

    private ThreadPools() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static ExecutorService getExecutor() {
        return DEFAULT;
    }

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static ExecutorService getSecondaryExecutor() {
        return SECONDARY;
    }

    /** Runs the job on the shared pool. */
    public static void execute(Runnable runnable) {
        DEFAULT.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
