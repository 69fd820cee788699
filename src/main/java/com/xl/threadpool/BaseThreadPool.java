package com.xl.threadpool;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

/**
 * Runs queued tasks on up to size worker threads, started as tasks arrive.
 */
public class BaseThreadPool {

    /** addNewTask: the task is running now */
    public static final int RUNNING = 0;
    /** addNewTask: the task already waits in the queue */
    public static final int QUEUED = 1;
    /** addNewTask: the task was added to the queue */
    public static final int ADDED = 2;

    private final ThreadPoolOptions options;
    private final Queue<BaseTask> queue;
    private final Set<BaseTask> running = new HashSet<BaseTask>();
    private int workers;
    private int idle;

    public BaseThreadPool(ThreadPoolOptions options) {
        this.options = options;
        queue = options.getExecutionOrder() == ThreadPoolOptions.ExecutionOrder.PRIORITY
                ? new PriorityQueue<BaseTask>() : new LinkedList<BaseTask>();
    }

    public synchronized int addNewTask(BaseTask task) {
        if (running.contains(task)) {
            return RUNNING;
        }
        if (queue.contains(task)) {
            return QUEUED;
        }
        queue.add(task);
        notify();
        if (queue.size() > idle && workers < options.getSize()) {
            workers++;
            Thread worker = new Thread(new Worker(), "BaseThreadPool");
            worker.setPriority(options.getPriority());
            worker.start();
        }
        return ADDED;
    }

    /**
     * Takes a waiting task out of the queue. A running task only sees its own cancel flag.
     */
    public synchronized void removeTask(BaseTask task) {
        queue.remove(task);
    }

    /**
     * The next task, or null when this worker ends after idling longer than waitPeriod.
     */
    private synchronized BaseTask next() throws InterruptedException {
        boolean waited = false;
        while (queue.isEmpty()) {
            if (waited && workers > options.getKeep()) {
                workers--;
                return null;
            }
            idle++;
            wait(options.getWaitPeriod());
            idle--;
            waited = true;
        }
        BaseTask task = queue.poll();
        running.add(task);
        return task;
    }

    private synchronized void finish(BaseTask task, int result) {
        running.remove(task);
        if (result != BaseTask.SUCCESS && options.isReplayFailTask() && !task.isCancelled()) {
            addNewTask(task);
        }
    }

    private class Worker implements Runnable {

        @Override
        public void run() {
            try {
                BaseTask task;
                while ((task = next()) != null) {
                    int result = -1;
                    try {
                        result = task.isCancelled() ? BaseTask.SUCCESS : task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    finish(task, result);
                }
            } catch (InterruptedException e) {
                synchronized (BaseThreadPool.this) {
                    workers--;
                }
            }
        }
    }
}
