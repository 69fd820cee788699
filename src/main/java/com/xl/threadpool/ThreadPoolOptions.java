package com.xl.threadpool;

/**
 * priority: thread priority; size: most workers; keep: idle workers kept alive; waitPeriod: ms an
 * idle worker waits before it may end; isReplayFailTask: queue a failed task again.
 */
public class ThreadPoolOptions {

    public enum ExecutionOrder {
        FIFO, PRIORITY
    }

    private int priority;
    private int size;
    private int keep;
    private int waitPeriod;
    private boolean isReplayFailTask;
    private ExecutionOrder executionOrder = ExecutionOrder.FIFO;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public int getWaitPeriod() {
        return waitPeriod;
    }

    public void setWaitPeriod(int waitPeriod) {
        this.waitPeriod = waitPeriod;
    }

    public boolean isReplayFailTask() {
        return isReplayFailTask;
    }

    public void setReplayFailTask(boolean isReplayFailTask) {
        this.isReplayFailTask = isReplayFailTask;
    }

    public ExecutionOrder getExecutionOrder() {
        return executionOrder;
    }

    public void setExecutionOrder(ExecutionOrder executionOrder) {
        this.executionOrder = executionOrder;
    }
}
