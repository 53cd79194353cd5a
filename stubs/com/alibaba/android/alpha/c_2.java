// Stand-in for Alibaba alpha's AlphaManager: a(ctx) instance, a(project, mode) add, b() start.
// Modes as in alpha: 1 main process, 2 other processes, 3 all. Tasks run highest priority first; main-thread
// tasks are posted to the main looper, the others run on a small thread pool.
package com.alibaba.android.alpha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class c_2 {
    public static final int MAIN_PROCESS_MODE = 1;
    public static final int SECONDARY_PROCESS_MODE = 2;
    public static final int ALL_PROCESS_MODE = 3;

    private static c_2 instance;

    private final Context context;
    private final List<l> projects = new ArrayList<>();
    private final List<Integer> modes = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "alpha-task");
        t.setDaemon(true);
        return t;
    });

    private c_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    /** addProject(project, mode). */
    public synchronized void a(l project, int mode) {
        projects.add(project);
        modes.add(mode);
    }

    /** start(): runs the projects meant for this process, once each. */
    public synchronized void b() {
        boolean main = d_2.c(context);
        List<l> toRun = new ArrayList<>();
        // Every stored project whose mode fits this process runs, so in the main process both a
        // mode-3 project and a mode-1 project start, and the lists are emptied afterwards; alpha's
        // AlphaManager instead keeps one project per mode, with a later add replacing the earlier
        // one, and starts only the most specific match.
        for (int i = 0; i < projects.size(); i++) {
            int mode = modes.get(i);
            if (mode == ALL_PROCESS_MODE || (main ? mode == MAIN_PROCESS_MODE : mode == SECONDARY_PROCESS_MODE)) {
                toRun.add(projects.get(i));
            }
        }
        projects.clear();
        modes.clear();
        for (l project : toRun) {
            run(project);
        }
    }

    private void run(final l project) {
        for (k listener : project.listeners) {
            listener.a();
        }
        final List<Task> tasks = project.sortedTasks();
        final AtomicInteger left = new AtomicInteger(tasks.size());
        if (tasks.isEmpty()) {
            for (k listener : project.listeners) {
                listener.b();
            }
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Task task : tasks) {
            Runnable job = () -> {
                boolean failed = false;
                try {
                    task.execute();
                } catch (Throwable t) {
                    failed = true;
                    b_2.a(t);
                }
                task.markFinished(failed);
                b_2.a("task finished: " + task.getName());
                for (k listener : project.listeners) {
                    listener.a(task.getName());
                }
                if (left.decrementAndGet() == 0) {
                    for (k listener : project.listeners) {
                        listener.b();
                    }
                }
            };
            if (task.isRunOnMainThread()) {
                main.post(job);
            } else {
                executor.execute(job);
            }
        }
    }
}
