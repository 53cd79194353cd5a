// Stand-in for Alibaba alpha's Project: a list of tasks and listeners; nested c_2 is Project.Builder.
package com.alibaba.android.alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class l {
    final List<Task> tasks = new ArrayList<>();
    final List<k> listeners = new ArrayList<>();

    l() {
    }

    /** Tasks, highest priority first (stable for equal priorities). */
    List<Task> sortedTasks() {
        List<Task> sorted = new ArrayList<>(tasks);
        Collections.sort(sorted, (x, y) -> Integer.compare(y.getPriority(), x.getPriority()));
        return sorted;
    }

    /** Project.Builder. */
    public static class c_2 {
        private final l project = new l();

        /** addTask. */
        public c_2 a(Task task) {
            project.tasks.add(task);
            return this;
        }

        /** addOnProjectExecuteListener. */
        public c_2 a(k listener) {
            project.listeners.add(listener);
            return this;
        }

        /** create. */
        public l a() {
            return project;
        }
    }
}
