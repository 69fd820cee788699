/*
 * Bridges BrireTixBaseTask to the xl thread pool. The constructor copies priority, size, wait
 * period and the replay flag into the pool's ThreadPoolOptions. addNewTask and removeTask wrap
 * each task in a Task adapter that turns run's boolean into the pool's result code.
 */
package com.qualator.global.briretix.asyn;

import com.xl.threadpool.BaseTask;
import com.xl.threadpool.BaseThreadPool;
import com.xl.threadpool.ThreadPoolOptions;

/**
 * The xl pool in FIFO order, for BrireTixBaseTask: a task whose run returns false has failed.
 */
public class BrireTixBaseThreadPool extends BaseThreadPool {

    public BrireTixBaseThreadPool(BrireTixThreadPoolOptions options) {
        super(toOptions(options));
    }

    /**
     * Static so it can run inside the super call, before any instance state exists.
     */
    private static ThreadPoolOptions toOptions(BrireTixThreadPoolOptions options) {
        ThreadPoolOptions result = new ThreadPoolOptions();
        result.setPriority(options.getPriority());
        result.setSize(options.getSize());
        result.setWaitPeriod(options.getWaitPeriod());
        result.setReplayFailTask(options.isReplayFailTask());
        return result;
    }

    public int addNewTask(BrireTixBaseTask task) {
        return addNewTask(new Task(task));
    }

    public void removeTask(BrireTixBaseTask task) {
        // A fresh wrapper finds the queued one because Task equality follows the wrapped task's
        // identity.
        removeTask(new Task(task));
    }

    /**
     * Equal to every other wrapper of the same task, so the pool finds it again.
     */
    private static class Task implements BaseTask {

        private final BrireTixBaseTask task;

        Task(BrireTixBaseTask task) {
            this.task = task;
        }

        @Override
        public int run() {
            return task.run() ? SUCCESS : 0;
        }

        @Override
        public void cancel() {
            task.cancel();
        }

        @Override
        public boolean isCancelled() {
            return task.isCancelled();
        }

        @Override
        public int compareTo(BaseTask another) {
            // All wrappers compare equal, so no task ranks above another.
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Task && ((Task) o).task == task;
        }

        @Override
        public int hashCode() {
            // Identity hash of the wrapped task, so it agrees with equals.
            return System.identityHashCode(task);
        }
    }
}
